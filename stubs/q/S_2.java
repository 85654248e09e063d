package q;

import java.util.List;

/**
 * Stand-in for the media engine's player listener (media3 is not served). The stand-in player
 * calls f (playback state: 1 idle, 2 buffering, 3 ready, 4 ended), t (player error) and w (tracks
 * changed), always on the main thread.
 */
public interface S_2 {
    void B(boolean flag);

    void C(F_2 item, int value);

    void F(I_2 metadata);

    void G(int first, int second);

    void H(int value);

    void I(Q_2 timeline);

    void K(boolean flag);

    void b(O_2 parameters);

    void c(int value);

    void d(N_2 playbackError);

    void e(P_2 commands);

    void f(int state);

    void g(j0 size);

    void h(boolean flag);

    void i(int value);

    void j();

    void k(int reason, T_2 oldPosition, T_2 newPosition);

    void l(e0_2 parameters);

    void n(K_2 metadata);

    void o(boolean flag);

    void r(List list);

    void t(N_2 error);

    void u(s.c_2 cues);

    void w(g0_2 tracks);

    void x(int value, boolean flag);

    void z(int value, boolean flag);
}
