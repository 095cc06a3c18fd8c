/*
 * Builds the identity screen's multipart requests and validates the form that feeds them. Each
 * verification method starts from common(), which fills the fields every request shares, adds the
 * fields of its card type, then passes the map to send() or to a repository call directly. parts()
 * turns each non-null string into a text part and facePart() wraps the face bytes;
 * AuthOtherViewModel reuses both statics. Whether face data is null picks the endpoint and the
 * LiveData the result lands in. checkParams() and isValidMainlandId() run before sending, while
 * formatDate(), parseSex() and parseValidTimeType() convert shown values into server values.
 */
package com.talvaria.jingtong.ui.auth;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.auth.bean.AuthParams;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The identity screen's requests: the real-name (no face) and face verifications of each card type
 * to the CA server, the UnionPay bank card verification, its SMS code, and the passport OCR. Each
 * result arrives in its LiveData as ResultState values.
 */
public class AuthViewModel extends ViewModel {
    /**
     * Checks only the shape: a first digit of 1 to 9, five more digits, a birth year of 18xx to
     * 20xx, month 01 to 12, day 01 to 31, three digits, and a last character that is a digit or X
     * in either case.
     */
    private static final Pattern MAINLAND_ID = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    /**
     * One weight per digit of the first 17, applied by position in isValidMainlandId.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11, giving the expected eighteenth character.
     */
    private static final String ID_CHECK_CODES = "10X98765432";
    /**
     * An 11-digit number beginning with 1; checkParams applies it only to a passport form's
     * optional mobile.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public String loadingMessage = "";
    public final AuthRepository repository = new AuthRepository();
    /** Real-name verification without a face (mode 2), and the bank card verification. */
    public final MutableLiveData realNameResult = new MutableLiveData();
    /** Verification with the face data from the liveness check. */
    public final MutableLiveData faceAuthResult = new MutableLiveData();
    /** The foreign passport's second step: the verification result reported back. */
    public final MutableLiveData scanAuthResult = new MutableLiveData();
    public final MutableLiveData bankAuthResult = new MutableLiveData();
    public final MutableLiveData smsCodeResult = new MutableLiveData();
    public final MutableLiveData ocrResult = new MutableLiveData();

    /** A shown date ("2022-12-30") as the server takes it ("20221230"); "长期" and empty stay. */
    public String formatDate(String date) {
        // Null and empty both become "", so callers never receive null.
        if (TextUtils.isEmpty(date)) return "";
        // Trims first, then drops every dash, so " 2022-12-30 " becomes "20221230" and text
        // without dashes is returned trimmed.
        return date.trim().replace("-", "");
    }

    /** The login validity chosen: 1 keeps the login for 30 days, 0 does not. */
    public int parseValidTimeType(String loginValidity) {
        // Any text containing "30" counts, so "30天" gives 1, while null or "7天" gives 0.
        return loginValidity != null && loginValidity.contains("30") ? 1 : 0;
    }

    /** A shown sex as its server code: "1" male, "2" female, "" unknown. */
    public String parseSex(String sex) {
        if (sex == null) return "";
        // Trimmed before matching, so " 男 " gives "1"; matching is exact and case-sensitive, so
        // "male" gives "".
        switch (sex.trim()) {
            case "男":
            case "Male":
                return "1";
            case "女":
            case "Female":
                return "2";
            default:
                return "";
        }
    }

    public String getCardTypeName(String cardTypeId) {
        IdCardType type = null;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both fall through with type still null.
            type = IdCardType.fromId(Integer.parseInt(cardTypeId));
        } catch (NumberFormatException ignored) {
        }
        // An unknown or unparseable id yields "" rather than null.
        return type == null ? "" : type.getDisplayName();
    }

    /** Whether an 18-digit mainland ID number is well formed, its check digit included. */
    public static boolean isValidMainlandId(String id) {
        // The trimmed form is matched, so surrounding spaces are accepted.
        if (id == null || !MAINLAND_ID.matcher(id.trim()).matches()) return false;
        // Upper-casing lets a lower-case x match the 'X' in ID_CHECK_CODES.
        String s = id.trim().toUpperCase();
        int sum = 0;
        // The regex has already proved the first 17 characters are digits, so charAt - '0' is
        // their value.
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
        // A weighted sum of 189 gives 189 % 11 = 2 and expected character 'X'; a remainder of 0
        // expects '1'.
        return ID_CHECK_CODES.charAt(sum % 11) == s.charAt(17);
    }

    /**
     * The form's first missing or malformed field as the message shown for it, or null when the
     * form can be sent. withDates: the mainland ID card's validity is asked for (modes 2 and 3).
     */
    public String checkParams(AuthParams p, boolean withDates) {
        // parse() maps a null or non-numeric cardTypeId to 0 before the lookup.
        IdCardType type = IdCardType.fromId(parse(p.cardTypeId));
        // The foreign passport form has its own fields and skips every check after this block.
        if (type == IdCardType.INTERNATIONAL_PASSPORT) {
            if (TextUtils.isEmpty(p.nationalityCode)) return "Please select your nationality";
            if (TextUtils.isEmpty(p.passportNum)) return "Please enter your passport number";
            if (TextUtils.isEmpty(p.sureName)) return "Please enter your surname";
            if (TextUtils.isEmpty(p.giveName)) return "Please enter your given name";
            if (TextUtils.isEmpty(p.sex)) return "Please select your sex";
            if (TextUtils.isEmpty(p.formattedBirth)) return "Please select your date of birth";
            if (TextUtils.isEmpty(p.formattedExpiryDate)) return "Please select the date of expiry";
            // The mobile is optional; only a non-empty value has to match MOBILE.
            if (!TextUtils.isEmpty(p.mobile) && !MOBILE.matcher(p.mobile).matches()) {
                return "Please enter a valid mobile number";
            }
            return null;
        }
        // The trim check rejects a name of only spaces.
        if (TextUtils.isEmpty(p.name) || TextUtils.isEmpty(p.name.trim())) return "请输入姓名";
        if (TextUtils.isEmpty(p.idCard)) return "请输入证件号码";
        // A null type is validated as a mainland ID card, so the checksum still applies.
        if (type == IdCardType.MAINLAND_ID_CARD || type == null) {
            if (!isValidMainlandId(p.idCard)) return "请输入正确的身份证号码";
            // Start and end dates are required only when the caller asks for dates; without
            // withDates a valid number alone passes.
            if (withDates && (TextUtils.isEmpty(p.idCardStart) || TextUtils.isEmpty(p.idCardEnd))) {
                return "请选择证件有效期";
            }
            return null;
        }
        // Only the cases listed add a check; every other type passes once a name and number are
        // present.
        switch (type) {
            case HK_MACAU_PASS_CARD:
            case TAIWAN_PASS_CARD:
            case OVERSEAS_CHINESE_PASSPORT:
                if (TextUtils.isEmpty(p.idCardEnd)) return "请选择证件有效期";
                break;
            case FOREIGNER_PERMANENT_RESIDENCE_CARD:
                if (TextUtils.isEmpty(p.nationalityCode)) return "请选择国籍";
                break;
            case HK_MACAU_RESIDENCE_PERMIT:
            case TAIWAN_RESIDENCE_PERMIT:
                if (TextUtils.isEmpty(p.effectiveDate)) return "请选择签发日期";
                if (TextUtils.isEmpty(p.passNum)) return "请输入通行证号码";
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Null and non-numeric input both give 0 instead of throwing.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public void mainlandAuth(String name, String idCard, String idCardStart, String idCardEnd, int validTimeType,
                             byte[] faceData, String loginId, String underAgeCheck, String securityId,
                             String serviceCode, String scene) {
        // The certificate type is fixed here, unlike passCardAuth and residencePermitAuth, where
        // the caller passes it.
        Map<String, String> f = common(CertType.MAINLAND_ID_CARD.getCode(), validTimeType, loginId, underAgeCheck,
                securityId, serviceCode, scene);
        f.put("name", name);
        f.put("idCard", idCard);
        f.put("idCardStart", idCardStart);
        f.put("idCardEnd", idCardEnd);
        // Mainland cards never take the updateExpandInfo route.
        send(f, faceData, false);
    }

    public void passCardAuth(String certType, String name, String idCard, String idCardEnd, String sex, String birth,
                             String nationCode, int validTimeType, byte[] faceData, String loginId,
                             String underAgeCheck, String securityId, String serviceCode, boolean updateExpandInfo,
                             String scene) {
        Map<String, String> f = common(certType, validTimeType, loginId, underAgeCheck, securityId, serviceCode, scene);
        f.put("name", name);
        f.put("idCard", idCard);
        f.put("idCardEnd", idCardEnd);
        f.put("sex", sex);
        f.put("birth", birth);
        f.put("nation", nationCode);
        // With updateExpandInfo true the request goes to gatUpdateExpandInfo whatever the face
        // data is.
        send(f, faceData, updateExpandInfo);
    }

    public void foreignerResidenceAuth(String name, String idCard, String nationCode, int validTimeType, byte[] faceData,
                                       String loginId, String underAgeCheck, String securityId, String serviceCode,
                                       String scene) {
        Map<String, String> f = common(CertType.FOREIGNER_PERMANENT_RESIDENCE_CARD.getCode(), validTimeType, loginId,
                underAgeCheck, securityId, serviceCode, scene);
        f.put("name", name);
        f.put("idCard", idCard);
        f.put("nation", nationCode);
        send(f, faceData, false);
    }

    public void overseasPassportAuth(String name, String idCard, String idCardEnd, String sex, String birth,
                                     int validTimeType, byte[] faceData, String loginId, String underAgeCheck,
                                     String securityId, String serviceCode, String scene) {
        Map<String, String> f = common(CertType.OVERSEAS_CHINESE_PASSPORT.getCode(), validTimeType, loginId,
                underAgeCheck, securityId, serviceCode, scene);
        f.put("name", name);
        f.put("idCard", idCard);
        f.put("idCardEnd", idCardEnd);
        f.put("sex", sex);
        f.put("birth", birth);
        send(f, faceData, false);
    }

    public void residencePermitAuth(String certType, String name, String idCard, String effectiveDate, String passNum,
                                    int validTimeType, byte[] faceData, String loginId, String underAgeCheck,
                                    String securityId, String serviceCode, boolean updateExpandInfo, String scene) {
        Map<String, String> f = common(certType, validTimeType, loginId, underAgeCheck, securityId, serviceCode, scene);
        f.put("name", name);
        f.put("idCard", idCard);
        f.put("effectiveDate", effectiveDate);
        f.put("passNum", passNum);
        send(f, faceData, updateExpandInfo);
    }

    /** The foreign passport goes to the foreigner verification; its result is then reported back (scanAuthResult). */
    public void passportAuth(String nationCode, String passportNum, String sureName, String giveName, String sex,
                             String birth, String mobile, String expiryDate, int validTimeType, byte[] faceData,
                             String loginId, String underAgeCheck, String securityId, String serviceCode, String scene) {
        Map<String, String> f = common(CertType.FOREIGNER_PASSPORT.getCode(), validTimeType, loginId, underAgeCheck,
                securityId, serviceCode, scene);
        f.put("nation", nationCode);
        f.put("passportNum", passportNum);
        f.put("sureName", sureName);
        f.put("giveName", giveName);
        // The combined name puts the given name first, so given "Anna" and surname "Berg" give
        // "Anna Berg".
        f.put("name", giveName + " " + sureName);
        f.put("sex", sex);
        f.put("birth", birth);
        f.put("expiryDate", expiryDate);
        // Left out entirely when empty, so the server receives no blank mobile field.
        if (!TextUtils.isEmpty(mobile)) f.put("foreignerMobile", mobile);
        // This target is chosen here but not posted directly; it travels with the callback below.
        MutableLiveData target = faceData == null ? realNameResult : faceAuthResult;
        Call<?> call = faceData == null ? repository.service.caForeignerAuth(parts(f))
                : repository.service.faceForeignerAuth(parts(f), facePart(faceData));
        // The callback is built with the passport number and the chosen target, and these are the
        // arguments reportForeignerResult takes.
        repository.request(call, null, new ForeignerAuthCallback(this, passportNum, target), null);
    }

    /** Reports the foreigner verification back to the server; the login it gives is the result. */
    void reportForeignerResult(String passportNum, MutableLiveData target) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", passportNum);
        // A face result is redirected to scanAuthResult; a result meant for realNameResult stays
        // there.
        repository.request(repository.service.caForeignerResult(body), LoginBean.class, null,
                target == faceAuthResult ? scanAuthResult : target);
    }

    /** The UnionPay verification: the certificate in params with the bank card, its mobile and SMS code. */
    public void bankAuth(AuthParams params, String bankName, String cardNumber, String phone, String code, String loginId,
                         String underAgeCheck, String securityId, String serviceCode, String scene) {
        // A bank verification without a certificate type is sent as a mainland ID card.
        Map<String, String> f = common(params.certType != null ? params.certType : CertType.MAINLAND_ID_CARD.getCode(),
                params.validTimeType, loginId, underAgeCheck, securityId, serviceCode, scene);
        // A non-empty name from the bank form overrides the certificate's name.
        f.put("name", TextUtils.isEmpty(bankName) ? params.name : bankName);
        f.put("idCard", params.idCard);
        f.put("bankCardNo", cardNumber);
        f.put("mobile", phone);
        f.put("smsCode", code);
        f.put("authType", "bank");
        // The result shares realNameResult with the no-face verifications, so observers of that
        // LiveData see both.
        repository.request(repository.service.caAuth(parts(f)), LoginBean.class, null, realNameResult);
    }

    /** Sends the SMS code of the bank card's reserved mobile. */
    public void sendSmsCode(String mobile) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("type", com.talvaria.jingtong.ui.login.bean.SmsCodeEnum.BANK_AUTH.getSource());
        // The type field marks this code as the bank verification's, as set by
        // SmsCodeEnum.BANK_AUTH.
        repository.request(repository.service.sendSmsCode(body), null, smsCodeResult);
    }

    /**
     * Null arguments are kept in the map but dropped later by parts(), so they are simply not
     * sent.
     */
    private Map<String, String> common(String certType, int validTimeType, String loginId, String underAgeCheck,
                                       String securityId, String serviceCode, String scene) {
        Map<String, String> f = new HashMap<>();
        f.put("certType", certType);
        f.put("validTimeType", String.valueOf(validTimeType));
        f.put("loginId", loginId);
        f.put("underAgeCheck", underAgeCheck);
        f.put("securitySettingRelevantId", securityId);
        f.put("serviceCode", serviceCode);
        f.put("scene", scene);
        // The logged-in user's mobile is added only when a user exists and has one.
        UserInfo user = AppLaunchHelper.getCurrentUserInfo();
        if (user != null && !TextUtils.isEmpty(user.getMobile())) f.put("userMobile", user.getMobile());
        return f;
    }

    private void send(Map<String, String> f, byte[] faceData, boolean updateExpandInfo) {
        // The expand-info update wins over the face check and is sent with no LoginBean type,
        // unlike the two routes below.
        if (updateExpandInfo) {
            repository.request(repository.service.gatUpdateExpandInfo(parts(f), facePart(faceData)), null,
                    faceData == null ? realNameResult : faceAuthResult);
        } else if (faceData == null) {
            repository.request(repository.service.caAuth(parts(f)), LoginBean.class, null, realNameResult);
        } else {
            repository.request(repository.service.faceAuth(parts(f), facePart(faceData)), LoginBean.class, null,
                    faceAuthResult);
        }
    }

    static Map<String, RequestBody> parts(Map<String, String> fields) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Entries with null values are skipped, so the server never receives the text "null".
            if (e.getValue() != null) {
                // Each value becomes its own text/plain part named by its key.
                parts.put(e.getKey(), RequestBody.create(e.getValue(), MediaType.parse("text/plain")));
            }
        }
        return parts;
    }

    static MultipartBody.Part facePart(byte[] faceData) {
        // Null face data becomes an empty array, so a "face" part is sent even then.
        byte[] data = faceData == null ? new byte[0] : faceData;
        return MultipartBody.Part.createFormData("face", "face.dat",
                RequestBody.create(data, MediaType.parse("application/octet-stream")));
    }
}
