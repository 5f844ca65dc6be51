/*
 * Builds a table from the ordinal of each constant of the in enum to a case number from 1 to 10,
 * from Registration through Command. The table is sized to the enum's constant count at run time,
 * and any constant not named here keeps 0.
 */
package unnamed;

import com.xiaomi.push.in;

public abstract class PushMessageTypeMap
{
    /**
     * Index it with a constant's ordinal() to read that constant's case number; for example, the
     * slot at Subscription's ordinal holds 3.
     */
    public static final int[] $SwitchMap$com$xiaomi$push$in = new int[in.values().length];

    /**
     * Each assignment has its own try, so a constant absent from the enum at run time raises
     * NoSuchFieldError only for that slot. That error is swallowed and the rest of the table still
     * fills in.
     */
    static
    {
        try
        {
            $SwitchMap$com$xiaomi$push$in[in.Registration.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$xiaomi$push$in[in.UnRegistration.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$xiaomi$push$in[in.Subscription.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$xiaomi$push$in[in.UnSubscription.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$xiaomi$push$in[in.SendMessage.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$xiaomi$push$in[in.AckMessage.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$xiaomi$push$in[in.SetConfig.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$xiaomi$push$in[in.ReportFeedback.ordinal()] = 8;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$xiaomi$push$in[in.Notification.ordinal()] = 9;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$xiaomi$push$in[in.Command.ordinal()] = 10;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
