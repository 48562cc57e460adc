/*
 * Plain holder for start, end and step integers, with no check that start lies below end.
 */
package la.droid.lib.store;

public class StoreRange {
    private int start;
    private int end;
    private int step;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int stepCode) {
        this.step = stepCode;
    }
}
