// Stand-in for Facebook's login result (sign-in service, not rebuilt): the token it carries is the
// current AccessToken.
package com.facebook.login;

public class LoginResult {
}
