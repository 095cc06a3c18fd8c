package analytics;

/**
 * The outcomes the legal-person login events report: a login_status ("1" logged in, "5" the login
 * call failed, "7" the user cancelled; "6", sent by the screens themselves, is leaving without a
 * login) with the login way's certificate ("8" account, "9" institution, "10" e-business licence).
 */
public enum LoginStatus {
    LegalAccountSuccess("1", "8"),
    LegalInstitutionSuccess("1", "9"),
    LegalLicenseSuccess("1", "10"),
    LegalAccountFailure("5", "8"),
    LegalInstitutionFailure("5", "9"),
    LegalLicenseFailure("5", "10"),
    LegalInstitutionCancel("7", "9");

    private final String loginStatus;
    private final String loginCertificate;

    LoginStatus(String loginStatus, String loginCertificate) {
        this.loginStatus = loginStatus;
        this.loginCertificate = loginCertificate;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getLoginCertificate() {
        return loginCertificate;
    }
}
