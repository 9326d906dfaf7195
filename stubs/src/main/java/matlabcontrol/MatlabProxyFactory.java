package matlabcontrol;

/**
 * STAND-IN for matlabcontrol, which no package registry serves: hands out a proxy that runs
 * here, in place of a MATLAB session. It starts nothing.
 */
public class MatlabProxyFactory {

	public MatlabProxyFactory(MatlabProxyFactoryOptions options) {
	}

	public MatlabProxy getProxy() throws MatlabConnectionException {
		return new MatlabProxy();
	}
}
