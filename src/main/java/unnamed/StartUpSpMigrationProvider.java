/*
 * Describes the startUpSP preference file at version 1 and its one migration, from 0 to 1, which
 * getMigrations returns. That migration moves a fixed set of startup keys from SpUtilMigrations
 * into the MMKV it is given, under the same names. The keys are the first-run flag, passport
 * token, user id, passport id, debug ids, passport user info, user info and user agent. Each key
 * is deleted from the source after it is copied. The migration also moves key_remote_resource out
 * of RemoteResourceStore.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

/**
 * 启动类spf升级
 */
public final class StartUpSpMigrationProvider extends BaseSharedPreferences {
    public static final StartUpSpMigrationProvider INSTANCE = new StartUpSpMigrationProvider();

    @Override
    public String getSpName() {
        return "startUpSP";
    }

    @Override
    public int getVersion() {
        // Equals the target version of MIGRATION_0_1, which is built as PreferenceSpec(0, 1).
        return 1;
    }

    @Override
    public PreferenceSpec[] getMigrations() {
        // The spec is created in StartUpMigrations' static block, which runs the first time that
        // class is accessed.
        return new PreferenceSpec[]{StartUpMigrations.INSTANCE.getMIGRATION_0_1()};
    }

    public static final class StartUpMigrations {
        /**
         * Not final, but assigned once in the static block, after INSTANCE.
         */
        public static PreferenceSpec MIGRATION_0_1;
        public static final StartUpSpMigrationProvider.StartUpMigrations INSTANCE;

        public final PreferenceSpec getMIGRATION_0_1() {
            return MIGRATION_0_1;
        }

        static {
            INSTANCE = new StartUpSpMigrationProvider.StartUpMigrations();
            MIGRATION_0_1 = new PreferenceSpec(0, 1) {
                @Override
                public void migrate(String spName, MMKV spToMigrate) {
                    Logger2.log("SpMigration","STARTUPSP_MIGRATION_0_1");
                    boolean isfirst=false;
                    String tag_userToken="";
                    String tag_userId="";
                    String tag_passportId="";
                    String tag_debugIds="";
                    String tag_passpotUserInfo = null;
                    String tag_userinfo=null;
                    String tag_userAgent="";

                    // Only the first-run flag is guarded by contains, so it is written only when
                    // present. When it is absent, the target gets no value at all rather than a
                    // default false.
                    if(SpUtilMigrations.getInstance().contains("hy_first_run_on_device")){
                         isfirst=SpUtilMigrations.getInstance().getBoolean("hy_first_run_on_device");
                        spToMigrate.putBoolean("hy_first_run_on_device", isfirst);
                        // Each value is put into the target before it is removed from the source.
                        // An interruption between the two steps leaves the key in both stores
                        // rather than in neither.
                        SpUtilMigrations.getInstance().remove("hy_first_run_on_device");
                        Logger2.log("SpMigration","STARTUPSP_MIGRATION_0_1:1:"+ isfirst);
                    }

                    // Unlike the first-run flag, the remaining keys are copied even when absent. A
                    // missing token, user id or passport id is written with the empty default
                    // passed here.
                    tag_userToken =  SpUtilMigrations.getInstance().getStringOrDefault("key_user_passport_token",  "");
                    spToMigrate.putString("key_user_passport_token", tag_userToken);
                    SpUtilMigrations.getInstance().remove("key_user_passport_token");
                    Logger2.log("SpMigration","STARTUPSP_MIGRATION_0_1:1:"+"usertoken");


                    tag_userId = SpUtilMigrations.getInstance().getStringOrDefault("key_user_userid",  "");
                    spToMigrate.putString("key_user_userid",  tag_userId);
                    SpUtilMigrations.getInstance().remove("key_user_userid");
                    Logger2.log("SpMigration","STARTUPSP_MIGRATION_0_1:1:"+"userID"+ tag_userId);


                    tag_passportId = SpUtilMigrations.getInstance().getStringOrDefault("key_user_passport_id",  "");
                    spToMigrate.putString("key_user_passport_id",  tag_passportId);
                    SpUtilMigrations.getInstance().remove("key_user_passport_id");
                    Logger2.log("SpMigration","STARTUPSP_MIGRATION_0_1:1:"+"passportID"+ tag_passportId);


                    // Debug ids and user agent use getString, and whatever it returns for a
                    // missing key is written unchanged.
                    tag_debugIds =  SpUtilMigrations.getInstance().getString("sp_debug_ids");
                    spToMigrate.putString("sp_debug_ids",  tag_debugIds);
                    SpUtilMigrations.getInstance().remove("sp_debug_ids");
                    Logger2.log("SpMigration","STARTUPSP_MIGRATION_0_1:1:"+"debugIds"+ tag_debugIds);

                    // Passport user info and user info default to null, and that null is passed
                    // straight to putString.
                    tag_passpotUserInfo = SpUtilMigrations.getInstance().getStringOrDefault("key_user_passport_userinfo",  null);
                    spToMigrate.putString("key_user_passport_userinfo",  tag_passpotUserInfo);
                    SpUtilMigrations.getInstance().remove("key_user_passport_userinfo");
                    Logger2.log("SpMigration","STARTUPSP_MIGRATION_0_1:1:"+"passpotUserInfo"+ tag_passpotUserInfo);

                    tag_userinfo = SpUtilMigrations.getInstance().getStringOrDefault( "key_user_info",null);
                    spToMigrate.putString("key_user_info",  tag_userinfo);
                    SpUtilMigrations.getInstance().remove("key_user_info");
                    Logger2.log("SpMigration","STARTUPSP_MIGRATION_0_1:1:"+"userinfo"+ tag_userinfo);

                    tag_userAgent = SpUtilMigrations.getInstance().getString("key_user_agent");
                    spToMigrate.putString("key_user_agent",  tag_userAgent);
                    SpUtilMigrations.getInstance().remove("key_user_agent");
                    Logger2.log("SpMigration","STARTUPSP_MIGRATION_0_1:1:"+"userAgent"+ tag_userAgent);


                    // The remote resource lives in RemoteResourceStore rather than SpUtilMigrations. It is
                    // moved only when non-empty, so an empty value stays in place.
                    RemoteResourceStore store = RemoteResourceStore.INSTANCE;
                    final String tag_remote_resource = store.getValue("key_remote_resource");
                    if (!TextUtils.isEmpty(tag_remote_resource)) {
                        Logger2.log("SpMigration","STARTUPSP_MIGRATION_0_1:2:"+ tag_remote_resource);
                        spToMigrate.putString("key_remote_resource",  tag_remote_resource);
                        store.removeValue("key_remote_resource");
                    }

                }
            };
        }
    }
}
