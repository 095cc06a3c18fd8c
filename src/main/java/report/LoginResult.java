package report;

/**
 * The outcomes the natural-person login events report: a login_status ("3" the other app could
 * not be called, "4" its authorisation failed, "5" the login call failed; "6", sent by the screen
 * itself, is leaving without a login) with the login way's certificate.
 */
public enum LoginResult {
    PersonalOneClickLoginFailure("4", LoginType.PersonalOneClickLogin),
    PersonalALiCallSDKFailure("3", LoginType.PersonalALi),
    PersonalALiAuthorizationFailure("4", LoginType.PersonalALi),
    PersonalJdCallSDKFailure("3", LoginType.PersonalJD),
    PersonalJdAuthorizationFailure("4", LoginType.PersonalJD),
    PersonalSocialSecurityCardCallSDKFailure("3", LoginType.PersonalSocialSecurityCard),
    PersonalSocialSecurityCardAuthorizationFailure("4", LoginType.PersonalSocialSecurityCard),
    PersonalOneClickLoginLoginFailure("5", LoginType.PersonalOneClickLogin),
    PersonalAccountSmsLoginFailure("5", LoginType.PersonalAccountSms),
    PersonalALiLoginFailure("5", LoginType.PersonalALi),
    PersonalJDLoginFailure("5", LoginType.PersonalJD),
    PersonalSocialSecurityCardLoginFailure("5", LoginType.PersonalSocialSecurityCard),
    PersonalBiometricLoginFailure("5", LoginType.PersonalBiometric),
    PersonalGestureLoginFailure("5", LoginType.PersonalGesture);

    public final String loginStatus;
    public final String loginCertificate;

    LoginResult(String loginStatus, LoginType type) {
        this.loginStatus = loginStatus;
        this.loginCertificate = type.toCertificate();
    }

    /** The failed login call of a login way. */
    public static LoginResult loginFailure(LoginType type) {
        for (LoginResult r : values()) {
            if ("5".equals(r.loginStatus) && r.loginCertificate.equals(type.toCertificate())) return r;
        }
        return PersonalAccountSmsLoginFailure;
    }
}
