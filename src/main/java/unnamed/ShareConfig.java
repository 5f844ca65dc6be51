/*
 * Share settings copied field by field from a ShareConfigBuilder. The builder takes the app id,
 * redirect URL and secret in its constructor, chained setters return the builder for the other
 * values, and build copies the current values into a new ShareConfig. Channel has no builder
 * setter, so it is copied as null unless the builder's public field is set directly.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 分享相关配置，由 ShareConfigBuilder 构建
 */
public class ShareConfig
{
   public boolean enabled;
   public boolean debugMode;
   public String appId;
   public String appSecret;

   /**
    * Never null or empty after construction: a null or empty builder value becomes the literal
    * "subAppId".
    */
   public String subAppId;

   public String scheme;
   public String scope;
   public String redirectUrl;
   public String pkgName;
   public String channel;

   public String getAppId()
   {
      return appId;
   }

   public String getPkgName()
   {
      return pkgName;
   }

   public String getAppSecret()
   {
      return appSecret;
   }

   public String getChannel()
   {
      return channel;
   }

   public String getScheme()
   {
      return scheme;
   }

   public String getRedirectUrl()
   {
      return redirectUrl;
   }

   public String getSubAppId()
   {
      return subAppId;
   }

   public String getScope()
   {
      return scope;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   public boolean isDebugMode()
   {
      return debugMode;
   }

   /**
    * Values are copied here, so later changes to the builder do not reach this object.
    */
   public ShareConfig(ShareConfigBuilder builder)
   {
      this.enabled = builder.enabled;
      this.appId = builder.appId;
      this.appSecret = builder.appSecret;
      this.debugMode = builder.debugMode;
      this.scheme = builder.scheme;
      this.scope = builder.scope;
      this.redirectUrl = builder.redirectUrl;
      this.pkgName = builder.pkgName;
      this.channel = builder.channel;
      this.subAppId = TextUtils.isEmpty(builder.subAppId) ? "subAppId" : builder.subAppId;
   }

   /**
    * Fields that are not set keep Java defaults: false for the flags and null for the strings.
    */
   public static class ShareConfigBuilder
   {

      public boolean enabled;
      public String appId;
      public String appSecret;
      public boolean debugMode;//是否是debug环境
      public String scheme;
      public String scope;
      public String redirectUrl;
      public String pkgName;
      public String channel;
      public String subAppId;

      public ShareConfigBuilder(String appId, String redirectUrl, String appSecret)
      {
         this.appId = appId;
         this.redirectUrl = redirectUrl;
         this.appSecret = appSecret;
      }

      public ShareConfigBuilder setPkgName(String pkgName)
      {
         this.pkgName = pkgName;
         return this;
      }

      public ShareConfigBuilder setScope(String scope)
      {
         this.scope = scope;
         return this;
      }

      public ShareConfigBuilder setEnabled(boolean enabled)
      {
         this.enabled = enabled;
         return this;
      }

      public ShareConfigBuilder setDebugMode(boolean debugMode)
      {
         this.debugMode = debugMode;
         return this;
      }

      public ShareConfigBuilder setSubAppId(String subAppId)
      {
         this.subAppId = subAppId;
         return this;
      }

      public ShareConfigBuilder setScheme(String scheme)
      {
         this.scheme = scheme;
         return this;
      }


      /**
       * Each call makes a new config, so one builder can produce several, with setter calls in
       * between.
       */
      public ShareConfig build()
      {
         return new ShareConfig(this);
      }
   }
}
