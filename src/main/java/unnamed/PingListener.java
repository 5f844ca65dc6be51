/*
 * Passes ping results on to ServiceController, calling handlePingSuccess or handlePingFailure with
 * the context given at construction.
 */
package unnamed;

import android.content.Context;

public class PingListener implements ResultListener3,Predicate2 {
    public Context context;

    public PingListener(Context ctx){
        context = ctx;
    }

    @Override
    public void onSuccess(Item result) {
        ServiceController.handlePingFailure(context);
    }

    /**
     * Only a PING reply with code 0 counts as a successful ping.
     */
    @Override
    public void onFailure(Packet2 packet) {
        // A missing packet is treated as a failed ping.
        if(packet ==null) {
            ServiceController.handlePingFailure(context);
        }else{
            if(packet.getCode()==0 && "PING".equals(packet.getCommand())){
                ServiceController.handlePingSuccess(context);
            }else{
                ServiceController.handlePingFailure(context);
            }
        }
    }

    @Override
    public boolean test(Item e) {
        // Accepts every item without inspecting it.
        return true;
    }
}
