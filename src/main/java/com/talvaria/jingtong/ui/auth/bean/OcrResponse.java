/*
 * Holds a parsed JSON reply as plain Java objects: a top-level status code, message and request
 * id, plus one nested result object that groups a one-int warning holder, a block of capitalized
 * string keys, and two larger string-only blocks. The types carry no logic. Gson fills the private
 * fields by reflection, and callers read them back through the getters, so data moves one way from
 * the JSON text into these objects and out through get calls. Keys match case-sensitively, either
 * by a @SerializedName value or, where none is given, by the field name under Gson's default
 * naming. A key missing from the reply leaves its field at the Java default, 0 for int and null
 * for the rest, so callers must null-check each level before walking down.
 */
package com.talvaria.jingtong.ui.auth.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the object tree. No field is final or validated, so an instance can be changed through
 * the setters after parsing. When Gson writes it back to JSON, null fields are left out under its
 * default settings.
 */
public class OcrResponse {

    /**
     * Filled from the JSON key "code" by default naming. An absent key leaves 0, which cannot be
     * told apart from a reply that sent 0 explicitly.
     */
    private int code;
    /**
     * Filled from the key "message"; null when the key is missing or holds JSON null.
     */
    private String message;
    /**
     * Only the key "RequestId" fills this field. A lowercase "requestId" in the JSON would be
     * ignored, because the annotation replaces the field name as the lookup key and lists no
     * alternates.
     */
    @SerializedName("RequestId")
    private String requestId;
    /**
     * Filled from the key "result" as a nested object. When that key is absent this stays null, so
     * callers of getResult() must check it before calling any of its getters.
     */
    private ResultDTO result;

    /**
     * Returns the stored int as is. No status values are interpreted in this class, so any meaning
     * of a given code is decided by callers.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the string that came under "RequestId", unchanged, or null if the reply had no such
     * key.
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns the field reference itself, so changes made through the returned object's setters
     * show up in later getResult() calls.
     */
    public ResultDTO getResult() {
        return result;
    }

    /**
     * Each setter in these classes stores its argument directly with no checks, which lets code
     * build a response by hand in the same shape Gson would produce.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Setting the value in code does not involve the "RequestId" key name; the annotation matters
     * only when Gson reads or writes JSON.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * Static, so Gson can create it without an enclosing OcrResponse instance. Its seven fields
     * mix default-named keys such as "certificateMainType" with capitalized annotated keys such as
     * "CodeCrc".
     */
    public static class ResultDTO {

        /**
         * Int from the key "certificateMainType", defaulting to 0 when absent. This class maps the
         * number to nothing.
         */
        private int certificateMainType;
        /**
         * Nested object from the key "checkWarnings". It is null when the key is absent, which is
         * a different state from a present object whose warning is 0.
         */
        private CheckWarningsDTO checkWarnings;
        /**
         * Only the capitalized key "CodeCrc" fills this. The value is kept as an uninterpreted
         * string.
         */
        @SerializedName("CodeCrc")
        private String codeCrc;
        /**
         * Only the capitalized key "CodeSet" fills this. The value is stored as text and never
         * parsed here.
         */
        @SerializedName("CodeSet")
        private String codeSet;
        /**
         * Filled from the key "mrzInfos", with a lowercase first letter, unlike the two sibling
         * blocks below, which need capitalized keys.
         */
        private MrzInfosDTO mrzInfos;
        /**
         * The annotation means the JSON must use "PassportRecognizeInfos"; a camelCase key
         * "passportRecognizeInfos" would leave this null.
         */
        @SerializedName("PassportRecognizeInfos")
        private PassportRecognizeInfosDTO passportRecognizeInfos;
        /**
         * Filled only from "PassportRegulationInfos". Like the other nested blocks it may be null,
         * so read it only after a null check.
         */
        @SerializedName("PassportRegulationInfos")
        private PassportRegulationInfosDTO passportRegulationInfos;

        /**
         * Example: for {"certificateMainType":2} this returns 2, and for {} it returns 0.
         */
        public int getCertificateMainType() {
            return certificateMainType;
        }

        /**
         * Reading the warning means calling getResult(), then this getter, then getWarning(), and
         * checking each of the first two results for null.
         */
        public CheckWarningsDTO getCheckWarnings() {
            return checkWarnings;
        }

        public String getCodeCrc() {
            return codeCrc;
        }

        public String getCodeSet() {
            return codeSet;
        }

        public MrzInfosDTO getMrzInfos() {
            return mrzInfos;
        }

        public PassportRecognizeInfosDTO getPassportRecognizeInfos() {
            return passportRecognizeInfos;
        }

        public PassportRegulationInfosDTO getPassportRegulationInfos() {
            return passportRegulationInfos;
        }

        /**
         * Overwrites the field with no range check, so a negative number is stored as given.
         */
        public void setCertificateMainType(int certificateMainType) {
            this.certificateMainType = certificateMainType;
        }

        public void setCheckWarnings(CheckWarningsDTO checkWarnings) {
            this.checkWarnings = checkWarnings;
        }

        public void setCodeCrc(String codeCrc) {
            this.codeCrc = codeCrc;
        }

        public void setCodeSet(String codeSet) {
            this.codeSet = codeSet;
        }

        public void setMrzInfos(MrzInfosDTO mrzInfos) {
            this.mrzInfos = mrzInfos;
        }

        public void setPassportRecognizeInfos(PassportRecognizeInfosDTO passportRecognizeInfos) {
            this.passportRecognizeInfos = passportRecognizeInfos;
        }

        public void setPassportRegulationInfos(PassportRegulationInfosDTO passportRegulationInfos) {
            this.passportRegulationInfos = passportRegulationInfos;
        }

        /**
         * Static holder for one int under the key "warning". Wrapping it in its own object lets a
         * reply omit the whole checkWarnings block, which reads as null rather than as 0.
         */
        public static class CheckWarningsDTO {

            /**
             * Defaults to 0 when the key is missing inside a present checkWarnings object. No flag
             * meanings are decoded here.
             */
            private int warning;

            public int getWarning() {
                return warning;
            }

            public void setWarning(int warning) {
                this.warning = warning;
            }
        }

        public static class MrzInfosDTO {

            /**
             * Dates here are raw strings, not parsed into date types. Their format is whatever the
             * JSON sent, and any comparison or display needs its own parsing by callers.
             */
            @SerializedName("DateOfBirth")
            private String dateOfBirth;
            @SerializedName("DateOfExpiration")
            private String dateOfExpiration;
            @SerializedName("GivenName")
            private String givenName;
            /**
             * The JSON key "ID" maps to the field iD, which is read through getID() and written
             * through setID().
             */
            @SerializedName("ID")
            private String iD;
            @SerializedName("IssuingCountry")
            private String issuingCountry;
            /**
             * Name, GivenName and Surname are three separate keys. This class never combines or
             * splits them, and each may be set or null on its own.
             */
            @SerializedName("Name")
            private String name;
            @SerializedName("Nationality")
            private String nationality;
            /**
             * Kept as the raw string sent under "Sex"; no set of allowed values is checked.
             */
            @SerializedName("Sex")
            private String sex;
            @SerializedName("Surname")
            private String surname;
            @SerializedName("Type")
            private String type;

            public String getDateOfBirth() {
                return dateOfBirth;
            }

            public String getDateOfExpiration() {
                return dateOfExpiration;
            }

            public String getGivenName() {
                return givenName;
            }

            /**
             * Returns null when the reply had no "ID" key or sent JSON null for it.
             */
            public String getID() {
                return iD;
            }

            public String getIssuingCountry() {
                return issuingCountry;
            }

            public String getName() {
                return name;
            }

            public String getNationality() {
                return nationality;
            }

            public String getSex() {
                return sex;
            }

            public String getSurname() {
                return surname;
            }

            public String getType() {
                return type;
            }

            public void setDateOfBirth(String dateOfBirth) {
                this.dateOfBirth = dateOfBirth;
            }

            public void setDateOfExpiration(String dateOfExpiration) {
                this.dateOfExpiration = dateOfExpiration;
            }

            public void setGivenName(String givenName) {
                this.givenName = givenName;
            }

            public void setID(String iD) {
                this.iD = iD;
            }

            public void setIssuingCountry(String issuingCountry) {
                this.issuingCountry = issuingCountry;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setSurname(String surname) {
                this.surname = surname;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        public static class PassportRecognizeInfosDTO {

            /**
             * Key matching is case-sensitive: "enFiliation" fills this field and "EnFiliation"
             * does not.
             */
            private String enFiliation;
            private String enTitle;
            private String enControlNo;
            /**
             * The key must be spelled "enDateOfissue" with a lowercase i, while enDateOfFirstIssue
             * further down uses an uppercase I. A key spelled with the other casing fills neither
             * field.
             */
            private String enDateOfissue;
            private String enTrackingNo;
            private String enBookletNo;
            private String enName;
            private String enChangeCertificateCount;
            private String enModifications;
            private String enBirthName;
            private String enNationality;
            private String enSex;
            private String enPlaceOfissue;
            private String enDorsements;
            private String enColorOfeye;
            private String enOfficialOf;
            private String enPreviousPassportNo;
            /**
             * Each field starting with native is read from its own key, separate from any en field
             * such as enPlaceOfissue, and the class never copies one into the other when either is
             * missing.
             */
            private String nativePlaceOfIssue;
            private String enFatherNames;
            private String enIssueNo;
            private String enPlaceOfbirth;
            private String enResidence;
            private String enClass;
            private String enRegion;
            private String enCitizenship;
            private String enDateOfexpiry;
            private String enNameCode;
            private String enCountry;
            /**
             * This cardId is independent of the cardId in PassportRegulationInfosDTO. The two are
             * filled from different JSON objects and may hold different values, or one may be
             * null.
             */
            private String cardId;
            private String enNameFirstCode;
            private String enHeight;
            private String enProfession;
            private String nativeNationality;
            private String enNameSecondCode;
            private String enBirthday;
            private String certificateType;
            private String enCode;
            private String nativeName;
            private String enDateOfFirstIssue;
            private String nativeAuthority;
            private String enPositionHeldByBearer;
            private String enAuthority;
            private String enCan;
            private String enRestrictions;
            private String enNameFirst;
            private String enNameSecond;
            private String enNameMiddle;
            private String enPostnormalTitle;
            private String enFamilyName;
            private String enRemarks;
            private String enRegNo;
            private String nativeRemarks;
            private String enRegisteredDomicile;
            private String nativePlaceOfBirth;
            private String enNationalIdNo;
            /**
             * "enIDCardNo" and "enNationalIdNo" are distinct keys for distinct fields, and neither
             * falls back to the other.
             */
            private String enIDCardNo;

            public String getEnFiliation() {
                return enFiliation;
            }

            public String getEnTitle() {
                return enTitle;
            }

            public String getEnControlNo() {
                return enControlNo;
            }

            /**
             * Returns the raw string from "enDateOfissue", or null if the reply used any other
             * casing of that key.
             */
            public String getEnDateOfissue() {
                return enDateOfissue;
            }

            public String getEnTrackingNo() {
                return enTrackingNo;
            }

            public String getEnBookletNo() {
                return enBookletNo;
            }

            public String getEnName() {
                return enName;
            }

            public String getEnChangeCertificateCount() {
                return enChangeCertificateCount;
            }

            public String getEnModifications() {
                return enModifications;
            }

            public String getEnBirthName() {
                return enBirthName;
            }

            public String getEnNationality() {
                return enNationality;
            }

            public String getEnSex() {
                return enSex;
            }

            public String getEnPlaceOfissue() {
                return enPlaceOfissue;
            }

            public String getEnDorsements() {
                return enDorsements;
            }

            public String getEnColorOfeye() {
                return enColorOfeye;
            }

            public String getEnOfficialOf() {
                return enOfficialOf;
            }

            public String getEnPreviousPassportNo() {
                return enPreviousPassportNo;
            }

            public String getNativePlaceOfIssue() {
                return nativePlaceOfIssue;
            }

            public String getEnFatherNames() {
                return enFatherNames;
            }

            public String getEnIssueNo() {
                return enIssueNo;
            }

            public String getEnPlaceOfbirth() {
                return enPlaceOfbirth;
            }

            public String getEnResidence() {
                return enResidence;
            }

            public String getEnClass() {
                return enClass;
            }

            public String getEnRegion() {
                return enRegion;
            }

            public String getEnCitizenship() {
                return enCitizenship;
            }

            public String getEnDateOfexpiry() {
                return enDateOfexpiry;
            }

            public String getEnNameCode() {
                return enNameCode;
            }

            public String getEnCountry() {
                return enCountry;
            }

            public String getCardId() {
                return cardId;
            }

            public String getEnNameFirstCode() {
                return enNameFirstCode;
            }

            public String getEnHeight() {
                return enHeight;
            }

            public String getEnProfession() {
                return enProfession;
            }

            public String getNativeNationality() {
                return nativeNationality;
            }

            public String getEnNameSecondCode() {
                return enNameSecondCode;
            }

            public String getEnBirthday() {
                return enBirthday;
            }

            public String getCertificateType() {
                return certificateType;
            }

            public String getEnCode() {
                return enCode;
            }

            public String getNativeName() {
                return nativeName;
            }

            public String getEnDateOfFirstIssue() {
                return enDateOfFirstIssue;
            }

            public String getNativeAuthority() {
                return nativeAuthority;
            }

            public String getEnPositionHeldByBearer() {
                return enPositionHeldByBearer;
            }

            public String getEnAuthority() {
                return enAuthority;
            }

            public String getEnCan() {
                return enCan;
            }

            public String getEnRestrictions() {
                return enRestrictions;
            }

            public String getEnNameFirst() {
                return enNameFirst;
            }

            public String getEnNameSecond() {
                return enNameSecond;
            }

            public String getEnNameMiddle() {
                return enNameMiddle;
            }

            public String getEnPostnormalTitle() {
                return enPostnormalTitle;
            }

            public String getEnFamilyName() {
                return enFamilyName;
            }

            public String getEnRemarks() {
                return enRemarks;
            }

            public String getEnRegNo() {
                return enRegNo;
            }

            public String getNativeRemarks() {
                return nativeRemarks;
            }

            public String getEnRegisteredDomicile() {
                return enRegisteredDomicile;
            }

            public String getNativePlaceOfBirth() {
                return nativePlaceOfBirth;
            }

            public String getEnNationalIdNo() {
                return enNationalIdNo;
            }

            public String getEnIDCardNo() {
                return enIDCardNo;
            }

            public void setEnFiliation(String enFiliation) {
                this.enFiliation = enFiliation;
            }

            public void setEnTitle(String enTitle) {
                this.enTitle = enTitle;
            }

            public void setEnControlNo(String enControlNo) {
                this.enControlNo = enControlNo;
            }

            /**
             * Writes only this field and leaves enDateOfFirstIssue untouched; that field has its
             * own setter.
             */
            public void setEnDateOfissue(String enDateOfissue) {
                this.enDateOfissue = enDateOfissue;
            }

            public void setEnTrackingNo(String enTrackingNo) {
                this.enTrackingNo = enTrackingNo;
            }

            public void setEnBookletNo(String enBookletNo) {
                this.enBookletNo = enBookletNo;
            }

            public void setEnName(String enName) {
                this.enName = enName;
            }

            public void setEnChangeCertificateCount(String enChangeCertificateCount) {
                this.enChangeCertificateCount = enChangeCertificateCount;
            }

            public void setEnModifications(String enModifications) {
                this.enModifications = enModifications;
            }

            public void setEnBirthName(String enBirthName) {
                this.enBirthName = enBirthName;
            }

            public void setEnNationality(String enNationality) {
                this.enNationality = enNationality;
            }

            public void setEnSex(String enSex) {
                this.enSex = enSex;
            }

            public void setEnPlaceOfissue(String enPlaceOfissue) {
                this.enPlaceOfissue = enPlaceOfissue;
            }

            public void setEnDorsements(String enDorsements) {
                this.enDorsements = enDorsements;
            }

            public void setEnColorOfeye(String enColorOfeye) {
                this.enColorOfeye = enColorOfeye;
            }

            public void setEnOfficialOf(String enOfficialOf) {
                this.enOfficialOf = enOfficialOf;
            }

            public void setEnPreviousPassportNo(String enPreviousPassportNo) {
                this.enPreviousPassportNo = enPreviousPassportNo;
            }

            public void setNativePlaceOfIssue(String nativePlaceOfIssue) {
                this.nativePlaceOfIssue = nativePlaceOfIssue;
            }

            public void setEnFatherNames(String enFatherNames) {
                this.enFatherNames = enFatherNames;
            }

            public void setEnIssueNo(String enIssueNo) {
                this.enIssueNo = enIssueNo;
            }

            public void setEnPlaceOfbirth(String enPlaceOfbirth) {
                this.enPlaceOfbirth = enPlaceOfbirth;
            }

            public void setEnResidence(String enResidence) {
                this.enResidence = enResidence;
            }

            public void setEnClass(String enClass) {
                this.enClass = enClass;
            }

            public void setEnRegion(String enRegion) {
                this.enRegion = enRegion;
            }

            public void setEnCitizenship(String enCitizenship) {
                this.enCitizenship = enCitizenship;
            }

            public void setEnDateOfexpiry(String enDateOfexpiry) {
                this.enDateOfexpiry = enDateOfexpiry;
            }

            public void setEnNameCode(String enNameCode) {
                this.enNameCode = enNameCode;
            }

            public void setEnCountry(String enCountry) {
                this.enCountry = enCountry;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public void setEnNameFirstCode(String enNameFirstCode) {
                this.enNameFirstCode = enNameFirstCode;
            }

            public void setEnHeight(String enHeight) {
                this.enHeight = enHeight;
            }

            public void setEnProfession(String enProfession) {
                this.enProfession = enProfession;
            }

            public void setNativeNationality(String nativeNationality) {
                this.nativeNationality = nativeNationality;
            }

            public void setEnNameSecondCode(String enNameSecondCode) {
                this.enNameSecondCode = enNameSecondCode;
            }

            public void setEnBirthday(String enBirthday) {
                this.enBirthday = enBirthday;
            }

            public void setCertificateType(String certificateType) {
                this.certificateType = certificateType;
            }

            public void setEnCode(String enCode) {
                this.enCode = enCode;
            }

            public void setNativeName(String nativeName) {
                this.nativeName = nativeName;
            }

            public void setEnDateOfFirstIssue(String enDateOfFirstIssue) {
                this.enDateOfFirstIssue = enDateOfFirstIssue;
            }

            public void setNativeAuthority(String nativeAuthority) {
                this.nativeAuthority = nativeAuthority;
            }

            public void setEnPositionHeldByBearer(String enPositionHeldByBearer) {
                this.enPositionHeldByBearer = enPositionHeldByBearer;
            }

            public void setEnAuthority(String enAuthority) {
                this.enAuthority = enAuthority;
            }

            public void setEnCan(String enCan) {
                this.enCan = enCan;
            }

            public void setEnRestrictions(String enRestrictions) {
                this.enRestrictions = enRestrictions;
            }

            public void setEnNameFirst(String enNameFirst) {
                this.enNameFirst = enNameFirst;
            }

            public void setEnNameSecond(String enNameSecond) {
                this.enNameSecond = enNameSecond;
            }

            public void setEnNameMiddle(String enNameMiddle) {
                this.enNameMiddle = enNameMiddle;
            }

            public void setEnPostnormalTitle(String enPostnormalTitle) {
                this.enPostnormalTitle = enPostnormalTitle;
            }

            public void setEnFamilyName(String enFamilyName) {
                this.enFamilyName = enFamilyName;
            }

            public void setEnRemarks(String enRemarks) {
                this.enRemarks = enRemarks;
            }

            public void setEnRegNo(String enRegNo) {
                this.enRegNo = enRegNo;
            }

            public void setNativeRemarks(String nativeRemarks) {
                this.nativeRemarks = nativeRemarks;
            }

            public void setEnRegisteredDomicile(String enRegisteredDomicile) {
                this.enRegisteredDomicile = enRegisteredDomicile;
            }

            public void setNativePlaceOfBirth(String nativePlaceOfBirth) {
                this.nativePlaceOfBirth = nativePlaceOfBirth;
            }

            public void setEnNationalIdNo(String enNationalIdNo) {
                this.enNationalIdNo = enNationalIdNo;
            }

            /**
             * To take in another key here, add a field named exactly like the JSON key, plus its
             * getter and setter. Nothing else in this class needs to change.
             */
            public void setEnIDCardNo(String enIDCardNo) {
                this.enIDCardNo = enIDCardNo;
            }
        }

        /**
         * Static block of nine string fields whose keys mostly follow the field names as written,
         * including the underscore in country_code. Only placeOfbirth is mapped to a capitalized
         * key.
         */
        public static class PassportRegulationInfosDTO {

            /**
             * Filled from the key "anotherCardId" and held apart from cardId; nothing here chooses
             * between the two.
             */
            private String anotherCardId;
            private String anotherName;
            private String cardId;
            /**
             * The JSON key is "country_code" with the underscore, taken straight from the field
             * name, so a key "countryCode" would not fill it.
             */
            private String country_code;
            /**
             * The key is "dateofbirth" in all lowercase, unlike the "DateOfBirth" read by
             * MrzInfosDTO, so each class reads only its own spelling.
             */
            private String dateofbirth;
            private String name;
            private String nationality;
            /**
             * Only "PlaceOfbirth", with a capital P and lowercase b, fills this. It is the one
             * annotated field in this block, so its casing differs from its neighbours.
             */
            @SerializedName("PlaceOfbirth")
            private String placeOfbirth;
            private String sex;

            public String getAnotherCardId() {
                return anotherCardId;
            }

            public String getAnotherName() {
                return anotherName;
            }

            public String getCardId() {
                return cardId;
            }

            /**
             * The accessor names keep the underscore, as getCountry_code and setCountry_code, to
             * match the field.
             */
            public String getCountry_code() {
                return country_code;
            }

            public String getDateofbirth() {
                return dateofbirth;
            }

            public String getName() {
                return name;
            }

            public String getNationality() {
                return nationality;
            }

            public String getPlaceOfbirth() {
                return placeOfbirth;
            }

            /**
             * Reads the lowercase key "sex", while MrzInfosDTO reads "Sex"; a reply needs both
             * spellings for both fields to fill.
             */
            public String getSex() {
                return sex;
            }

            public void setAnotherCardId(String anotherCardId) {
                this.anotherCardId = anotherCardId;
            }

            public void setAnotherName(String anotherName) {
                this.anotherName = anotherName;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public void setDateofbirth(String dateofbirth) {
                this.dateofbirth = dateofbirth;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            /**
             * Stores the value with no trimming or checks. When Gson writes this object back to
             * JSON, the value goes under "PlaceOfbirth".
             */
            public void setPlaceOfbirth(String placeOfbirth) {
                this.placeOfbirth = placeOfbirth;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }
        }
    }
}
