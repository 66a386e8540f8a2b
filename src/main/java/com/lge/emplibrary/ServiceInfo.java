/*
 * Holds the configuration a client app supplies: fixed identity values (service code, application
 * key, secret key) and settings that can change after construction, such as country, language,
 * division and development mode. The country and language setters are package-private, so only
 * code in this package can change them, while division and development mode have public setters.
 */
package com.lge.emplibrary;

public class ServiceInfo {
    private final String serviceCode;
    private final String applicationKey;
    private final String secretKey;

    // changed property
    private String country;
    private String language;
    private String division;
    private DevelopmentMode developmentMode;
    private String redirectUri;
    private OauthGrantType oauthGrantType;

    /**
     * Each constant's mode string equals its name, so toString, which prints the enum itself,
     * shows the same text as getMode.
     */
    public enum DevelopmentMode {
        QA("QA"),
        OP("OP");
        private final String mode;

        DevelopmentMode(String mode) {
            this.mode = mode;
        }

        public String getMode() {
            return mode;
        }

        /**
         * Returns the constant declared after this one, e.g. QA.next() is OP; it must not be
         * called on the last constant, since ordinal()+1 then indexes past values().
         */
        public DevelopmentMode next() {
            return DevelopmentMode.values()[ordinal() + 1];
        }
    }

    public enum OauthGrantType {
        AUTHORIZATION_CODE_TYPE("Authorization_Grant_Type");

        private final String type;

        OauthGrantType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Parameter order differs from field order: division comes first, before serviceCode; no
     * argument is checked for null here.
     */
    public ServiceInfo(String division, String serviceCode, String applicationKey, String secretKey, String country, String language, DevelopmentMode developmentMode, String redirectUri, OauthGrantType oauthGrantType) {
        this.division = division;
        this.serviceCode = serviceCode;
        this.applicationKey = applicationKey;
        this.secretKey = secretKey;
        this.country = country;
        this.language = language;
        this.developmentMode = developmentMode;
        this.redirectUri = redirectUri;
        this.oauthGrantType = oauthGrantType;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setDevelopmentMode(DevelopmentMode developmentMode){
        this.developmentMode = developmentMode;
    }

    void setCountry(String country) {
        this.country = country;
    }

    void setLanguage(String language) {
        this.language = language;
    }

    public String getDivision() {
        return division;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the mode string rather than the enum; a null mode reads as "QA", so an unset mode
     * behaves as QA.
     */
    public String getDevelopmentMode() {
        if(developmentMode == null)
            return DevelopmentMode.QA.getMode();

        return developmentMode.getMode();
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public OauthGrantType getOauthGrantType() {
        return oauthGrantType;
    }
    /**
     * redirectUri appears in the text, but division and oauthGrantType do not.
     */
    @Override
    public String toString() {
        return String.format("ServiceInfo, serviceCode(%s)applicationKey(%s)secretKey(%s)country(%s)language(%s)developmentMode(%s)redirectUri(%s)",
                serviceCode, applicationKey, secretKey, country, language, developmentMode, redirectUri);
    }
}
