// Stand-in for the ShouQu account and billing service behind com.dratalix.sdk.DrataLix, which is
// not part of this project. Sign-in is a dialog with an account field: a non-empty account gets a
// user (uid, tstamp in seconds, sign = md5(uid + tstamp)), an empty one is refused. Billing is not
// rebuilt: every order answers unpaid.
package shouqu;

import android.app.Activity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import standin.SignInDialog;

public final class ShouQuService {
    private ShouQuService() {
    }

    public interface SignIn {
        void onSignedIn(String uid, long tstamp, String sign);

        void onRefused(String reason);
    }

    /** Shows the sign-in dialog on the given activity; call it on the main thread. */
    public static void signIn(Activity activity, final SignIn answer) {
        SignInDialog.show(activity, "ShouQu sign in", new SignInDialog.Answer() {
            @Override
            public void onAccount(String uid) {
                if (uid.isEmpty()) {
                    answer.onRefused("empty account");
                } else {
                    long tstamp = System.currentTimeMillis() / 1000;
                    answer.onSignedIn(uid, tstamp, md5(uid + tstamp));
                }
            }

            @Override
            public void onCancel() {
                answer.onRefused("cancelled");
            }
        });
    }

    /** Returns the paid order's id, or null while unpaid: always, as nothing is charged here. */
    public static String pay(String uid, int amount, String itemName) {
        return null;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
