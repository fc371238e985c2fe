/*
 * Declares the login backend's HTTP endpoints for Retrofit, which turns each method into a request
 * to the Constants.Api path on the configured base URL. Every @Query argument is appended to the
 * URL query string under its Constants.Fields name, including on POST requests, so all values
 * travel in the URL rather than in a request body. Each method returns void and takes a Callback
 * last, so Retrofit runs it asynchronously and hands the parsed response or the error to that
 * callback.
 */
package com.melrator.violeta.app.loginmudule.login.api;

import com.melrator.violeta.app.loginmudule.login.cons.Constants.Api;
import com.melrator.violeta.app.loginmudule.login.cons.Constants.Fields;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.ForgotPassword;
import com.melrator.violeta.app.loginmudule.login.model.user.Status;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ILoginApiService {
	
	// USER STATUS
	@GET(Api.STATUS)
	void getUserStatus(@Query(Fields.LOGIN_ID) int loginId, Callback<UserStatus> cb);

	/**
	 * Looks a user up by MSISDN and answers with a full User, not the UserStatus that
	 * getUserStatus returns.
	 */
	@GET(Api.MSISDN_USER_STATUS)
	void getUserStatusByMSISDN(@Query(Fields.MSISDN) String msisdn, Callback<User> cb);

	/**
	 * Score is an int here but a String in sendScore; either way it becomes query text.
	 */
	@POST(Api.PROGRESS)
	void sendProgress(@Query(Fields.LOGIN_ID) int loginId, @Query(Fields.PROGRESS) String progress, @Query(Fields.DIAMONDS) String diamonds, @Query(Fields.SCORE) int score, Callback<Status> cb);

	@POST(Api.POINTS)
	void sendScore(@Query(Fields.LOGIN_ID) int loginId, @Query(Fields.SCORE) String score, Callback<Status> cb);

	// FORGOT PASSWORD
	@POST(Api.FORGOT_PASSWORD)
	void forgotPassword(@Query(Fields.USERNAME) String userName, Callback<ForgotPassword> cb);

	/**
	 * Takes an email address instead of a username, yet answers with the same ForgotPassword type
	 * as forgotPassword.
	 */
	@POST(Api.FORGOT_USERNAME_EMAIL)
	void forgotUsernameEmail(@Query(Fields.EMAIL) String email, Callback<ForgotPassword> cb);

	/**
	 * Token and new password go out together in a single request.
	 */
	@POST(Api.RESET_PASSWORD)
	void resetPassword(@Query(Fields.TOKEN) String token, @Query(Fields.PASSWORD) String password, Callback<ForgotPassword> cb);

	// IAP
	@POST(Api.SUBSCRIBE_IAP)
	void subscribeIap(@Query(Fields.MSISDN) String msisdn, @Query(Fields.SITE_ID) int siteId, @Query(Fields.PRODUCT_ID) int productId, Callback<User> cb);

	// LOGIN + INIT
	@GET(Api.INITIALIZATION)
	void getInitialization(Callback<List<Operator>> cb);
	
	// EXAMPLE: BASE_URL + LOGIN + "?username=a&password=b" + "&osType=Android&osVersion=1.0&phoneModel=Nexus6"
	@POST(Api.LOGIN)
	void attemptLogin(@Query(Fields.USERNAME) String username, @Query(Fields.PASSWORD) String password, @Query(Fields.OS_TYPE) String osType, @Query(Fields.OS_VERSION) String osVersion, @Query(Fields.PHONE_MODEL) String phoneModel, Callback<User> cb);
}
