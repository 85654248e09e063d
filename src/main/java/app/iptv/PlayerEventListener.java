/*
 * Listener for the q.S_2 player callbacks that reports state changes and failures to a
 * PlayerActivity through its message view and showMessage. f reacts to three state values: it
 * hides the message, shows a loading text, or, for a current item whose id starts with "ep:",
 * calls switchChannel(1, true). t handles an error by first retrying the current item with the
 * next alternative URL, and only when those are used up builds a Spanish message from a response
 * code or a mapped error name. Every other callback is empty, and w only checks its argument for
 * null.
 */
package app.iptv;

import android.view.View;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.zendeto.tv.PlayerActivity;

import q.e0_2;
import q.g0_2;
import q.j0;

public final class PlayerEventListener implements q.S_2 {
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // q.S_2
    public final void B(boolean flag) {
    }

    @Override // q.S_2
    public final void C(q.F_2 item, int value) {
    }

    @Override // q.S_2
    public final void F(q.I_2 metadata) {
    }

    @Override // q.S_2
    public final void G(int first, int second) {
    }

    @Override // q.S_2
    public final void H(int value) {
    }

    @Override // q.S_2
    public final void I(q.Q_2 timeline) {
    }

    @Override // q.S_2
    public final void K(boolean flag) {
    }

    @Override // q.S_2
    public final void b(q.O_2 parameters) {
    }

    @Override // q.S_2
    public final void c(int value) {
    }

    /**
     * d receives the same error type as t but does nothing; within this class all error reporting
     * happens in t.
     */
    @Override // q.S_2
    public final void d(q.N_2 playbackError) {
    }

    @Override // q.S_2
    public final void e(q.P_2 commands) {
    }

    @Override // q.S_2
    public final void f(int state) {
        PlayerActivity playerActivity = this.activity;
        // The three checks are separate ifs, but state holds one value, so at most one of them
        // runs per call.
        if (state == 3) {
            // messageView is late-initialized: reading it before the activity has set it throws
            // UninitializedPropertyAccessException named "msg" rather than skipping the hide.
            View msg = playerActivity.messageView;
            if (msg == null) {
                Intrinsics.throwUninitializedPropertyAccessException("msg");
                throw null;
            }
            msg.setVisibility(View.GONE);
        }
        if (state == 2) {
            // Shows "Cargando…" (Spanish for loading); showMessage is static and takes the
            // activity as its first argument.
            PlayerActivity.showMessage(playerActivity, "Cargando…");
        }
        if (state == 4) {
            StreamItem current = playerActivity.currentEpisode;
            if (current != null) {
                String str = current.id;
                // Only ids starting with "ep:" (case-sensitive, as the flag is false) trigger
                // switchChannel(1, true); a null current item, a null id or any other id leaves
                // playback as it is.
                if (str != null && StringsKt.startsWith(str, "ep:", false)) {
                    playerActivity.switchChannel(1, true);
                }
            }
        }
    }

    @Override // q.S_2
    public final void g(j0 size) {
    }

    @Override // q.S_2
    public final void h(boolean flag) {
    }

    @Override // q.S_2
    public final void i(int value) {
    }

    @Override // q.S_2
    public final void j() {
    }

    @Override // q.S_2
    public final void k(int reason, q.T_2 oldPosition, q.T_2 newPosition) {
    }

    @Override // q.S_2
    public final void l(e0_2 parameters) {
    }

    @Override // q.S_2
    public final void n(q.K_2 metadata) {
    }

    @Override // q.S_2
    public final void o(boolean flag) {
    }

    @Override // q.S_2
    public final void r(List list) {
    }

    @Override // q.S_2
    public final void t(final q.N_2 error) {
        // A null error throws here, before any state is read or changed.
        Intrinsics.checkNotNullParameter(error, "error");
        PlayerActivity playerActivity = this.activity;
        StreamItem item = playerActivity.currentEpisode;
        // With no current item there is nothing to retry or describe, so the error is dropped
        // without any message.
        if (item == null) {
            return;
        }
        // Retry step: while streamIndex is below the number of alternative URLs it is raised by
        // one and playEpisode runs again with the same item. With two altUrls and streamIndex 0,
        // the first error sets 1 and shows "(1 de 2)", the second sets 2 and shows "(2 de 2)", and
        // a third finds 2 < 2 false and falls through to the messages below. The return keeps a
        // retry from also showing the final message.
        if (playerActivity.streamIndex < item.altUrls.size()) {
            Integer num = playerActivity.streamIndex + 1;
            playerActivity.streamIndex = num.intValue();
            PlayerActivity.showMessage(playerActivity, "Probando otra emisión del canal (" + num + " de " + item.altUrls.size() + ")…");
            playerActivity.playEpisode(item);
            return;
        }
        // The cause is read only when it is a v.v_2; its l value then picks the message, while for
        // any other cause responseCode stays null and the name mapping below is used.
        Throwable cause = error.getCause();
        v.v_2 responseError = null;
        if (cause instanceof v.v_2) {
            responseError = (v.v_2) cause;
        }
        Integer responseCode = null;
        if (responseError != null) {
            responseCode = responseError.l;
        }
        String msg;
        // Codes 401, 403, 458 and 509 share one message saying the provider refuses the stream for
        // now, usually because the account's connections are all in use, and asking the user to
        // wait a minute; 404 gets its own message saying the stream no longer exists on the
        // server. Each null check lets a missing code skip both tests.
        if ((responseCode != null && responseCode.intValue() == 401) || (responseCode != null && responseCode.intValue() == 403)
                || (responseCode != null && responseCode.intValue() == 458) || (responseCode != null && responseCode.intValue() == 509)) {
            msg = "El proveedor no deja abrir esta emisión ahora (" + responseCode + ").\nSuele ser que la cuenta ya tiene todas sus conexiones ocupadas (otro aparato viendo). Espera un minuto y vuelve a intentarlo.";
        } else if (responseCode != null && responseCode.intValue() == 404) {
            msg = "Esta emisión ya no existe en el servidor (404).";
        } else {
            // Fallback: the error's i value is mapped to a constant-style name. 7000 and 7001 are
            // tested before the switches; each nested switch covers one block of values
            // (1000–1004, 2000–2008, 3001–3004, 4001–4005, 5001–5004, 6000–6008) and hands
            // anything else to the next default.
            int errorCode = error.i;
            String string;
            if (errorCode != 7000) {
                if (errorCode != 7001) {
                    switch (errorCode) {
                        case 1000:
                            string = "ERROR_CODE_UNSPECIFIED";
                            break;
                        case 1001:
                            string = "ERROR_CODE_REMOTE_ERROR";
                            break;
                        case 1002:
                            string = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                            break;
                        case 1003:
                            string = "ERROR_CODE_TIMEOUT";
                            break;
                        case 1004:
                            string = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                            break;
                        default:
                            switch (errorCode) {
                                case 2000:
                                    string = "ERROR_CODE_IO_UNSPECIFIED";
                                    break;
                                case 2001:
                                    string = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                                    break;
                                case 2002:
                                    string = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                                    break;
                                case 2003:
                                    string = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                                    break;
                                case 2004:
                                    string = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                                    break;
                                case 2005:
                                    string = "ERROR_CODE_IO_FILE_NOT_FOUND";
                                    break;
                                case 2006:
                                    string = "ERROR_CODE_IO_NO_PERMISSION";
                                    break;
                                case 2007:
                                    string = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                                    break;
                                case 2008:
                                    string = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                                    break;
                                default:
                                    switch (errorCode) {
                                        case 3001:
                                            string = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                            break;
                                        case 3002:
                                            string = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                            break;
                                        case 3003:
                                            string = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                            break;
                                        case 3004:
                                            string = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                            break;
                                        default:
                                            switch (errorCode) {
                                                case 4001:
                                                    string = "ERROR_CODE_DECODER_INIT_FAILED";
                                                    break;
                                                case 4002:
                                                    string = "ERROR_CODE_DECODER_QUERY_FAILED";
                                                    break;
                                                case 4003:
                                                    string = "ERROR_CODE_DECODING_FAILED";
                                                    break;
                                                case 4004:
                                                    string = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                                    break;
                                                case 4005:
                                                    string = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                                    break;
                                                default:
                                                    switch (errorCode) {
                                                        case 5001:
                                                            string = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                            break;
                                                        case 5002:
                                                            string = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                            break;
                                                        case 5003:
                                                            string = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                                                            break;
                                                        case 5004:
                                                            string = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                                                            break;
                                                        default:
                                                            switch (errorCode) {
                                                                case 6000:
                                                                    string = "ERROR_CODE_DRM_UNSPECIFIED";
                                                                    break;
                                                                case 6001:
                                                                    string = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                                    break;
                                                                case 6002:
                                                                    string = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                                    break;
                                                                case 6003:
                                                                    string = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                                    break;
                                                                case 6004:
                                                                    string = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                                    break;
                                                                case 6005:
                                                                    string = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                                    break;
                                                                case 6006:
                                                                    string = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                                    break;
                                                                case 6007:
                                                                    string = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                                    break;
                                                                case 6008:
                                                                    string = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                                    break;
                                                                default:
                                                                    // Values in no block end here: 1000000 and above
                                                                    // read "custom error code", anything lower,
                                                                    // including 3000, 4000 and 5000 which no case lists,
                                                                    // reads "invalid error code".
                                                                    string = errorCode >= 1000000 ? "custom error code" : "invalid error code";
                                                                    break;
                                                            }
                                                            break;
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                } else {
                    string = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                }
            } else {
                string = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
            }
            // Locale.ROOT keeps lowercasing independent of the device language; with underscores
            // then replaced by spaces, 2001 turns into "error code io network connection failed"
            // after the "No se puede reproducir: " (cannot play) prefix.
            String lower = string.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
            String readable = lower.replace('_', ' ');
            Intrinsics.checkNotNullExpressionValue(readable, "replace(...)");
            msg = "No se puede reproducir: ".concat(readable);
        }
        // Every path past the retry step ends here, and the message always gains a blank line and
        // "OK: reintentar", a prompt to press OK to retry.
        PlayerActivity.showMessage(playerActivity, msg + "\n\nOK: reintentar");
    }

    @Override // q.S_2
    public final void u(s.c_2 cues) {
    }

    @Override // q.S_2
    public final void w(g0_2 tracks) {
        // Only the Kotlin null check runs; track changes are otherwise ignored.
        Intrinsics.checkNotNullParameter(tracks, "tracks");
    }

    @Override // q.S_2
    public final void x(int value, boolean flag) {
    }

    @Override // q.S_2
    public final void z(int value, boolean flag) {
    }
}
