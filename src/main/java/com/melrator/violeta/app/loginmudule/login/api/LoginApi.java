/*
 * Gives callers one shared entry point to the login backend: getInstance returns a single
 * LoginApi, and each of its methods forwards its arguments unchanged to a Retrofit proxy of
 * ILoginApiService. The proxy is built lazily on the first call, from Constants.Api.BASE_URL as it
 * stands at that moment and with Retrofit logging switched off, and is reused for every later
 * request. Results and errors reach the caller only through the Callback it passes in.
 */
package com.melrator.violeta.app.loginmudule.login.api;

import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.ForgotPassword;
import com.melrator.violeta.app.loginmudule.login.model.user.Status;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;

public class LoginApi implements LoginApiMethods {
	
    /**
     * Stays null until getLoginApi first runs.
     */
    private ILoginApiService mLoginApiService;
    /**
     * Shared instance handed out by getInstance.
     */
    private static LoginApi mInstance;
    
    /**
     * Builds the RestAdapter once and caches the generated proxy, so a BASE_URL change made after
     * the first request is not picked up. Every interface method goes through here rather than
     * reading the field directly, which is what ensures the proxy exists before use.
     */
    private ILoginApiService getLoginApi() {
        if (mLoginApiService == null) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(Constants.Api.BASE_URL)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .build();
            mLoginApiService = restAdapter.create(ILoginApiService.class);
        }
        return mLoginApiService;
    }
    
    /**
     * Creates the LoginApi on the first call and returns that same object on each later call.
     */
    public static LoginApi getInstance() {
    	if (mInstance == null) {
    		mInstance = new LoginApi();
    	}
    	return mInstance;
    }

	/**
	 * Each override below is a pure pass-through with no validation, defaults or error handling,
	 * so null or malformed arguments reach Retrofit as given.
	 */
	@Override
	public void getUserStatus(int loginId, Callback<UserStatus> cb) {
        getLoginApi().getUserStatus(loginId, cb);
	}

	@Override
	public void getUserStatusByMSISDN(String msisdn, Callback<User> cb) {
        getLoginApi().getUserStatusByMSISDN(msisdn, cb);
	}

	@Override
	public void getInitialization(Callback<List<Operator>> cb) {
        getLoginApi().getInitialization(cb);
	}

	@Override
	public void attemptLogin(String username, String password, String osType, String osVersion, String phoneModel, Callback<User> cb) {
        getLoginApi().attemptLogin(username, password, osType, osVersion, phoneModel, cb);
	}

	@Override
	public void sendProgress(int loginId, String progress, String diamonds, int score, Callback<Status> cb) {
        getLoginApi().sendProgress(loginId, progress, diamonds, score, cb);
	}

	@Override
	public void sendScore(int loginId, String score, Callback<Status> cb) {
        getLoginApi().sendScore(loginId, score, cb);
	}

	@Override
	public void forgotPassword(String userName, Callback<ForgotPassword> cb) {
        getLoginApi().forgotPassword(userName, cb);
	}

	@Override
	public void forgotUsernameEmail(String email, Callback<ForgotPassword> cb) {
		getLoginApi().forgotUsernameEmail(email, cb);
	}

	@Override
	public void resetPassword(String token, String password, Callback<ForgotPassword> cb) {
        getLoginApi().resetPassword(token, password, cb);
	}

	@Override
	public void subscribeIap(String msisdn, int siteId, int productId, Callback<User> cb) {
        getLoginApi().subscribeIap(msisdn, siteId, productId, cb);
	}
}
