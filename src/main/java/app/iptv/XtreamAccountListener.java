package app.iptv;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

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
        if (!W0.v_2.T(text)) {
            Editable text2 = user.getText();
            if (!W0.v_2.T(text2)) {
                CharSequence text3 = pass.getText();
                if (text3.length() != 0) {
                    SettingsStore store = SourceManager.getStore();
                    SourceType sourceType = SourceType.XTREAM;
                    String url = name.getText().toString();
                    String trim = W0.v_2.T(url) ? "Xtream · " + SourcesActivity.extractHost(server.getText().toString()) : url;
                    List singletonList = android.support.v4.media.session.b_2.E(W0.n_2.m0(server.getText().toString()).toString());
                    String obj = W0.n_2.m0(user.getText().toString()).toString();
                    String password = pass.getText().toString();
                    Source source = store.createSource(sourceType, trim, singletonList, obj, password);
                    host.saveSource(source);
                    return;
                }
            }
        }
        Toast.makeText(host, "Faltan datos", 1).show();
    }
}
