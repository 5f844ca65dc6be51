package unnamed;

public final class ErrorStatus extends StatusBase{
	
	public String message;
	
	public ErrorStatus(int visibility,String message){
		super(visibility);
		// A null message throws NullPointerException before assignment.
		message.getClass();
		this.message=message;
	}
	
	public final String getMessage(){
		return message;
	}
}
