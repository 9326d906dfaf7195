package matlabcontrol;

/**
 * STAND-IN for matlabcontrol, which no package registry serves: thrown when no session can be had.
 */
public class MatlabConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public MatlabConnectionException(String message) {
		super(message);
	}
}
