package matlabcontrol;

/**
 * STAND-IN for matlabcontrol, which no package registry serves: the options of a MATLAB session.
 * The stand-in starts no MATLAB, so they are only kept.
 */
public class MatlabProxyFactoryOptions {

	final boolean hidden;
	final String matlabLocation;

	private MatlabProxyFactoryOptions(Builder builder) {
		hidden = builder.hidden;
		matlabLocation = builder.matlabLocation;
	}

	public static class Builder {
		private boolean hidden;
		private String matlabLocation;

		public Builder setHidden(boolean hidden) {
			this.hidden = hidden;
			return this;
		}

		public Builder setMatlabLocation(String matlabLocation) {
			this.matlabLocation = matlabLocation;
			return this;
		}

		public MatlabProxyFactoryOptions build() {
			return new MatlabProxyFactoryOptions(this);
		}
	}
}
