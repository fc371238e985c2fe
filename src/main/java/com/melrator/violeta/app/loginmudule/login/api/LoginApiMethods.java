/*
 * Lists the backend operations LoginApi exposes, mirroring ILoginApiService method for method but
 * without the Retrofit annotations, so callers can depend on these signatures instead of the HTTP
 * mapping. Every operation is asynchronous and delivers its outcome only to the Retrofit Callback
 * passed as its last argument.
 */
package com.melrator.violeta.app.loginmudule.login.api;

import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.ForgotPassword;
import com.melrator.violeta.app.loginmudule.login.model.user.Status;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;

import java.util.List;

import retrofit.Callback;

public interface LoginApiMethods {

	public void getUserStatus(int loginId, Callback<UserStatus> cb);
	
	public void getUserStatusByMSISDN(String msisdn, Callback<User> cb);
	
	public void sendProgress(int loginId, String progress, String diamonds, int score, Callback<Status> cb);
	
	public void getInitialization(Callback<List<Operator>> cb);
	
	public void sendScore(int loginId, String score, Callback<Status> cb);
	
	public void attemptLogin(String username, String password,  String osType, String osVersion, String phoneModel, Callback<User> cb);
	
	public void forgotPassword(String userName, Callback<ForgotPassword> cb);
	
	public void forgotUsernameEmail(String email, Callback<ForgotPassword> cb);
	
	public void resetPassword(String token, String password, Callback<ForgotPassword> cb);

	public void subscribeIap(String msisdn, int siteId, int productId, Callback<User> cb);
}
