// Part of the stand-ins for the channels' sign-in services (stubs/shouqu, cc.dkmproxy, the FastSdk
// stand-in channel): the sign-in dialog they show, an account field with Sign in and Cancel.
package standin;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

public final class SignInDialog {
    public interface Answer {
        /** The account typed in, trimmed; it may be empty. */
        void onAccount(String account);

        void onCancel();
    }

    private SignInDialog() {
    }

    public static void show(Context context, String title, final Answer answer) {
        final EditText account = new EditText(context);
        account.setId(android.R.id.edit);
        account.setHint("account");
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("Sign in", (dialog, which) -> answer.onAccount(account.getText().toString().trim()))
                .setNegativeButton("Cancel", (dialog, which) -> answer.onCancel())
                .show();
    }
}
