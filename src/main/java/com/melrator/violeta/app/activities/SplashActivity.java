/*
 * Shows a grey placeholder screen while deciding where to go at launch. Guests go straight to the
 * game; other users first have their status fetched from the server. A cancelled status sends the
 * user to login for a result, and onActivityResult then opens the game. Every other outcome,
 * including a failed request or an empty response, opens the game directly.
 */
package com.melrator.violeta.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.models.UserDbWrapper;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        setContentView(imageView);

        requestAndHandleUserStatus();

    }

    private void loadImage(String url) {

        loadImage(url, null);
    }

    /**
     * Builds a Picasso request under the offline network policy. With no target the image is only
     * fetched into the cache; otherwise it is loaded into the given view.
     */
    private void loadImage(String url, ImageView targetImageView) {
        RequestCreator requestCreator = Picasso.with(this).load(url).networkPolicy(NetworkPolicy.OFFLINE, null);

        if (targetImageView == null) {
            requestCreator.fetch();
        } else {
            requestCreator.into(targetImageView);
        }
    }

    public void requestAndHandleUserStatus() {

        UserDbWrapper userDb = DatabaseManager.getCurrentUser(this);
        // The stored user type decides whether the server is contacted at all.
        UserType userType = UserType.getUserType(userDb.getUserType());

        if (userType != UserType.GUEST) {

            // A stored login id of -1 is sent to the server as 0.
            int loginId = (userDb.getLoginId() == -1) ? 0 : userDb.getLoginId();
            LoginApi.getInstance().getUserStatus(loginId, new Callback<UserStatus>() {
                @Override
                public void success(UserStatus userStatus, Response response) {
                    if (userStatus != null) {
                        // The received status is saved locally before the next screen is chosen,
                        // so the database holds it even when login follows.
                        DatabaseManager.updateUserStatus(SplashActivity.this, userStatus, 0);
                        if (userStatus.getUserStatus() == UserType.CANCELED.getIntValue()) {
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            intent.putExtra("userCanceled", "");
                            intent.putExtra("debug_mode_field", false);

                            // Started for a result, so the login outcome comes back to
                            // onActivityResult with the LOGIN_PURCHASE request code.
                            startActivityForResult(intent, Constants.LOGIN_PURCHASE);

                        } else {
                            startActivity(new Intent(SplashActivity.this, GameActivity.class));
                        }
                    } else {
                        startActivity(new Intent(SplashActivity.this, GameActivity.class));
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // A network or parsing failure does not block launch; the game opens with
                    // whatever user data is stored.
                    startActivity(new Intent(SplashActivity.this, GameActivity.class));
                }
            });
        } else {
            startActivity(new Intent(this, GameActivity.class));
        }
    }

    /**
     * Login, started above for a cancelled user, hands its result back here: the game opens,
     * unless the user chose to exit (RESULT_USER_CANCELED).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.LOGIN_PURCHASE && resultCode != Constants.RESULT_USER_CANCELED) {
            startActivity(new Intent(this, GameActivity.class));
        }
    }

}
