/*
 * Holds the environment settings an application hands to the SDK: the Application instance, build
 * and channel flags, package type, host and offline switches, and a platform environment object.
 * Values are set on a Builder, normally started with Builder.create, and build copies each one
 * into a new GlobalEnvConfig; every field on both classes stays public and can still be changed
 * afterwards.
 */
package com.weltetia.jdsdk;

import android.app.Application;

public class GlobalEnvConfig {

    // ---- application 需要传进来
    public Application application;

    public boolean buildConfig;

    public boolean googleChannel = false;

    public boolean isArm64Only = false;

    public int pkgType = JdSdk.PKG_TYPE_DEV;

    // 设置 release 模式，是否访问正式 host
    public boolean useReleaseHost = false;

    // 设置脱机模式
    public boolean privacyOffline = false;

    public IPlatformEnv platformEnv;

    /**
     * A null builder leaves the field initializers in place: application and platformEnv null,
     * pkgType JdSdk.PKG_TYPE_DEV, and every boolean false.
     */
    public GlobalEnvConfig(Builder builder) {
        if (builder != null) {
            this.application = builder.application;
            this.buildConfig = builder.buildConfig;
            this.googleChannel = builder.googleChannel;
            this.isArm64Only = builder.isArm64Only;
            this.pkgType = builder.pkgType;
            this.useReleaseHost = builder.useReleaseHost;
            this.privacyOffline = builder.privacyOffline;
            this.platformEnv = builder.platformEnv;
        }
    }

    public static class Builder {
        public Application application;
        public boolean buildConfig;
        public boolean googleChannel;
        public boolean isArm64Only;
        public int pkgType;
        public boolean useReleaseHost;
        public boolean privacyOffline;
        public IPlatformEnv platformEnv;

        /**
         * Starting here rather than with new Builder() matters for pkgType, which would otherwise
         * stay 0 instead of JdSdk.PKG_TYPE_DEV; buildConfig and platformEnv remain false and null
         * until their setters run.
         */
        public static Builder create(Application application) {
            Builder builder = new Builder();
            builder.googleChannel = false;
            builder.isArm64Only = false;
            builder.pkgType = JdSdk.PKG_TYPE_DEV;
            builder.useReleaseHost = false;
            builder.privacyOffline = false;
            builder.application = application;
            return builder;
        }

        public Builder setBuildConfig(boolean buildConfig) {
            this.buildConfig = buildConfig;
            return this;
        }

        public Builder setGoogleChannel(boolean googleChannel) {
            this.googleChannel = googleChannel;
            return this;
        }

        public Builder setIsArm64Only(boolean isArm64Only) {
            this.isArm64Only = isArm64Only;
            return this;
        }

        public Builder setPkgType(int pkgType) {
            this.pkgType = pkgType;
            return this;
        }

        public Builder setUseReleaseHost(boolean useReleaseHost) {
            this.useReleaseHost = useReleaseHost;
            return this;
        }

        public Builder setPrivacyOffline(boolean privacyOffline) {
            this.privacyOffline = privacyOffline;
            return this;
        }

        public Builder platformEnv(IPlatformEnv platformEnv) {
            this.platformEnv = platformEnv;
            return this;
        }

        /**
         * Each call returns a separate config copied from the current builder values, so later
         * setter calls do not change configs already built.
         */
        public GlobalEnvConfig build() {
            return new GlobalEnvConfig(this);
        }
    }

}
