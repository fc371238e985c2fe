package com.melrator.violeta.app.loginmudule.login.model.user;

/**
 * The answer to the forgot password, forgot username and reset password requests.
 */
public class ForgotPassword extends Status {
}
