/*
 * Holds the process-wide target environment as an int, chosen once at class load from a build-time
 * string and changeable later through setEnvironment. The value 1 is the fallback, 2 matches
 * SANDBOX and 3 matches ONEBOX, compared ignoring case.
 */
package unnamed;

public abstract class EnvironmentConfig {
   public static final String defaultEnvironment;
   public static boolean enabled;
   public static int environment;

   static {
      String env;
      // With forceOneBox set, the environment starts as 3; otherwise the string supplied at build
      // time decides.
      if (BuildFlags.forceOneBox) {
         env = "ONEBOX";
      } else {
         env = "@SHIP.TO.2A2FE0D7@";
      }

      defaultEnvironment = env;
      enabled = false;
      environment = 1;
      if (env.equalsIgnoreCase("SANDBOX")) {
         environment = 2;
      } else if (env.equalsIgnoreCase("ONEBOX")) {
         environment = 3;
      } else {
         environment = 1;
      }
   }

   public static int getEnvironment() {
      return environment;
   }

   public static boolean isOneBox() {
      boolean result;
      if (environment == 3) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static boolean isSandbox() {
      boolean result;
      if (environment == 2) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static void setEnvironment(int value) {
      // Any int is accepted; any value other than 2 or 3 makes both isSandbox and isOneBox return
      // false.
      environment = value;
   }
}
