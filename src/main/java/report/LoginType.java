package report;

/** The natural-person login ways, each with the certificate value the login events carry. */
public enum LoginType {
    PersonalOneClickLogin("1"),
    PersonalAccountSms("2"),
    PersonalALi("3"),
    PersonalJD("4"),
    PersonalSocialSecurityCard("5"),
    PersonalBiometric("6"),
    PersonalGesture("7");

    private final String certificate;

    LoginType(String certificate) {
        this.certificate = certificate;
    }

    public String toCertificate() {
        return certificate;
    }
}
