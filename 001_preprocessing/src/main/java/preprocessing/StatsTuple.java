/*
 * Serves as the key for the score maps in PostprocessGalraviaStats and carries a file name,
 * organism, noise level and threshold. Equality, hashing and ordering all use only organism, noise
 * and threshold, so tuples from different files with the same three values act as one key.
 * Ordering compares organism as a string, then noise, then threshold, each ascending.
 */
package preprocessing;

public class StatsTuple implements Comparable<StatsTuple>{
	private String fileName;
	private String organism;
	private float noise;
	private float threshold;

	StatsTuple(String fileName, String organism, float  noise, float threshold) {	
		this.fileName = fileName;
		this.organism = organism;
		this.threshold = threshold;
		this.noise = noise;
	}

	String getFileName() {
		return fileName;
	}

	void setFileName(String fileName) {
		this.fileName = fileName;
	}

	String getOrganism() {
		return organism;
	}

	void setOrganism(String organism) {
		this.organism = organism;
	}

	float getNoise() {
		return noise;
	}

	void setNoise(float noise) {
		this.noise = noise;
	}

	float getThreshold() {
		return threshold;
	}

	void setThreshold(float threshold) {
		this.threshold = threshold;
	}
	
	
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// hashCode and equals use the same three fields, and both compare floats through
		// floatToIntBits, so equal tuples hash alike.
		result = prime * result + Float.floatToIntBits(noise);
		result = prime * result + ((organism == null) ? 0 : organism.hashCode());
		result = prime * result + Float.floatToIntBits(threshold);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StatsTuple other = (StatsTuple) obj;
		if (Float.floatToIntBits(noise) != Float.floatToIntBits(other.noise))
			return false;
		if (organism == null) {
			if (other.organism != null)
				return false;
		} else if (!organism.equals(other.organism))
			return false;
		if (Float.floatToIntBits(threshold) != Float.floatToIntBits(other.threshold))
			return false;
		return true;
	}

	@Override
	public int compareTo(StatsTuple o) {
		// equals and hashCode accept a null organism, but this calls compareTo on it, so a tuple
		// used as a TreeMap key needs a non-null organism.
		if (this.getOrganism().compareTo(o.getOrganism()) < 0)
			return -1;
		if (this.getOrganism().compareTo(o.getOrganism()) >  0)
			return 1;
		if (this.getNoise() < o.getNoise())
			return -1;
		if (this.getNoise() > o.getNoise())
			return 1;
		if (this.getThreshold() < o.getThreshold())
			return -1;
		if (this.getThreshold() > o.getThreshold())
			return 1;
		return 0;
	}
	
	
}
