package matlabcontrol;

/**
 * STAND-IN for matlabcontrol, which no package registry serves: thrown when a command or a
 * function call fails.
 */
public class MatlabInvocationException extends Exception {

	private static final long serialVersionUID = 1L;

	public MatlabInvocationException(String message) {
		super(message);
	}
}
