/*
 * Saves the Xtream account dialog when Guardar is pressed. It checks the fields, builds a Source
 * through the settings store and hands it to SourcesActivity.saveSource. Server and user must be
 * non-blank, and the password must be non-empty. Otherwise a "Faltan datos" toast is shown and
 * nothing is saved.
 */
package app.iptv;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import data.SettingsStore;
import org.zendeto.tv.SourcesActivity;

public final class XtreamAccountListener implements DialogInterface.OnClickListener {
    public final EditText serverInput;
    public final EditText userInput;
    public final EditText passwordInput;
    public final SourcesActivity activity;
    public final EditText nameInput;

    public XtreamAccountListener(EditText serverInput, EditText userInput, EditText passwordInput, SourcesActivity activity, EditText nameInput) {
        this.serverInput = serverInput;
        this.userInput = userInput;
        this.passwordInput = passwordInput;
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = SourcesActivity.STABILITY;
        EditText server = this.serverInput;
        EditText user = this.userInput;
        EditText pass = this.passwordInput;
        SourcesActivity host = this.activity;
        EditText name = this.nameInput;
        Editable text = server.getText();
        if (!StringsKt.isBlank(text)) {
            Editable text2 = user.getText();
            if (!StringsKt.isBlank(text2)) {
                CharSequence text3 = pass.getText();
                // The password is checked only for length, so a whitespace-only password passes.
                // It is stored untrimmed.
                if (text3.length() != 0) {
                    SettingsStore store = SourceManager.getStore();
                    SourceType sourceType = SourceType.XTREAM;
                    String url = name.getText().toString();
                    // A blank name becomes "Xtream · " plus the host taken from the server text. A
                    // non-blank name is used exactly as typed, without trimming.
                    String trim = StringsKt.isBlank(url) ? "Xtream · " + SourcesActivity.extractHost(server.getText().toString()) : url;
                    // The trimmed server address is stored as a one-element list of URLs.
                    List singletonList = CollectionsKt.listOf(StringsKt.trim(server.getText().toString()).toString());
                    String obj = StringsKt.trim(user.getText().toString()).toString();
                    String password = pass.getText().toString();
                    // Arguments are the type, display name, URL list, trimmed user and raw
                    // password. Persisting and refreshing are left to saveSource.
                    Source source = store.createSource(sourceType, trim, singletonList, obj, password);
                    host.saveSource(source);
                    return;
                }
            }
        }
        Toast.makeText(host, "Faltan datos", Toast.LENGTH_LONG).show();
    }
}
