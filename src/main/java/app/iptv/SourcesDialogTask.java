/*
 * Runs one of three jobs for a SourcesActivity, chosen by kind, as a no-argument Kotlin function.
 * Kind 0 shows the Xtream account form (server, user, password, optional name), and
 * XtreamAccountListener saves it. Kind 1 shows the M3U form (list address, optional name), and
 * ClickHandler with kind 2 saves it. Any other kind runs a blocking accept loop on a ServerSocket
 * kept in the activity's webServer field. Each connection goes to a ContentTask on its own thread.
 * Dialog kinds return Unit at once; the server kind returns only when its loop ends.
 */
package app.iptv;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.zendeto.tv.SourcesActivity;

public final class SourcesDialogTask extends Lambda implements Function0 {
    public final int kind;
    public final SourcesActivity activity;

    public SourcesDialogTask(SourcesActivity activity, int i) {
        // Arity 0 matches Function0, so callers invoke it with no arguments.
        super(0);
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        SourcesActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i = SourcesActivity.STABILITY;
                SourcesActivity this$0 = this.activity;
                LinearLayout linearLayout = new LinearLayout(this$0);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Padding is 20dp on each side, 10dp on top and none at the bottom, converted to
                // pixels for this activity's density.
                linearLayout.setPadding(ViewFactory.dpToPx(this$0, 20), ViewFactory.dpToPx(this$0, 10), ViewFactory.dpToPx(this$0, 20), 0);
                EditText editTextCreateInputField = SourcesActivity.createInputField(this$0, "Servidor, p. ej. http://servidor.com:8080");
                EditText editTextCreateInputField2 = SourcesActivity.createInputField(this$0, "Usuario");
                // Built directly rather than through createInputField so its input type can mask
                // the text as a password.
                EditText editText = new EditText(this$0);
                editText.setHint("Contraseña");
                editText.setSingleLine(true);
                editText.setTextSize(18.0f);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                EditText editTextCreateInputField3 = SourcesActivity.createInputField(this$0, "Nombre (opcional)");
                // List order sets the on-screen order: server, user, password, name.
                Iterator it = CollectionsKt.listOf(new EditText[]{editTextCreateInputField, editTextCreateInputField2, editText, editTextCreateInputField3}).iterator();
                while (it.hasNext()) {
                    linearLayout.addView((View) it.next());
                }
                // The listener receives every field plus the activity and reads them only when
                // Guardar is pressed. Cancel has no listener and just dismisses.
                new AlertDialog.Builder(this$0).setTitle("Cuenta Xtream").setView(linearLayout).setPositiveButton("Guardar", new XtreamAccountListener(editTextCreateInputField, editTextCreateInputField2, editText, this$0, editTextCreateInputField3)).setNegativeButton("Cancelar", null).show();
                return Unit.INSTANCE;
            case 1:
                int i2 = SourcesActivity.STABILITY;
                SourcesActivity this$02 = this.activity;
                LinearLayout linearLayout2 = new LinearLayout(this$02);
                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                linearLayout2.setPadding(ViewFactory.dpToPx(this$02, 20), ViewFactory.dpToPx(this$02, 10), ViewFactory.dpToPx(this$02, 20), 0);
                EditText editTextCreateInputField4 = SourcesActivity.createInputField(this$02, "Dirección de la lista (http…)");
                EditText editTextCreateInputField5 = SourcesActivity.createInputField(this$02, "Nombre (opcional)");
                linearLayout2.addView(editTextCreateInputField4);
                linearLayout2.addView(editTextCreateInputField5);
                // ClickHandler kind 2 receives the address field, the activity and the name field,
                // in that order.
                new AlertDialog.Builder(this$02).setTitle("Lista M3U").setView(linearLayout2).setPositiveButton("Guardar", new ClickHandler(editTextCreateInputField4, this$02, editTextCreateInputField5, 2)).setNegativeButton("Cancelar", null).show();
                return Unit.INSTANCE;
            default:
                // Serves incoming connections on port 8360 until the socket is closed or fails
                try {
                    // Kept on the activity rather than locally. The loop rereads the field on each
                    // pass, and a null value ends it.
                    activity.webServer = new ServerSocket(8360);
                    while (true) {
                        ServerSocket serverSocket = activity.webServer;
                        Socket socketAccept = serverSocket != null ? serverSocket.accept() : null;
                        if (socketAccept == null) {
                            break;
                        }
                        // Kotlin's thread(start = true, isDaemon = false, priority = -1 for
                        // default) starts a handler per socket, so accept resumes at once.
                        // ContentTask kind 2 owns the socket from here.
                        ThreadsKt.thread(true, false, null, null, -1, new ContentTask(activity, socketAccept, 2));
                    }
                } catch (Exception unused) {
                }
                // Any exception, including a failed bind when port 8360 is taken, ends the loop,
                // and Unit is returned without reporting it.
                return Unit.INSTANCE;
        }
    }
}
