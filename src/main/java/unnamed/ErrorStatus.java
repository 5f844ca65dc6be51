/*
 * Bus event carrying an int for CodeBusEvent plus a message; a null message throws
 * NullPointerException.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.CodeBusEvent;

public final class ErrorStatus extends CodeBusEvent{
	
	public String message;
	
	public ErrorStatus(int visibility,String message){
		super(visibility);
		message.getClass();
		this.message=message;
	}
	
	public final String getMessage(){
		return message;
	}
}
