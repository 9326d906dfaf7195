/*
 * Holds a TPR, an FPR and the threshold that produced them. The natural ordering sorts by FPR
 * alone through Double.compareTo, so pairs with equal FPR compare as equal whatever their TPR.
 */
package preprocessing;

class StatsPair implements Comparable<StatsPair> {
	
	private double tpr;
	private double fpr;
	private double threshold;
	
	StatsPair(double tpr, double fpr, double threshold) {
		this.tpr = tpr;
		this.fpr = fpr;
		this.threshold = threshold; 
	}
	
	void setTPR(double tpr) {
		this.tpr = tpr;
	}
	
	double getTPR() {
		return this.tpr;
	}
	
	void setFPR(double fpr) {
		this.fpr = fpr;
	}
	
	double getFPR() {
		return this.fpr;
	}
	
	void setThreshold(double threshold) {
		this.threshold = threshold;
	}
	
	double getThreshold() {
		return this.threshold;
	}
	
	@Override
	public String toString() {
		return "\n\t\tPair: FPR=" + this.fpr + ", TPR=" + this.tpr + ", Threshold=" + this.threshold ;
	}

	@Override
	public int compareTo(StatsPair obj) {
		return (new Double(this.fpr)).compareTo(obj.fpr);
	}
	
	
	
}
