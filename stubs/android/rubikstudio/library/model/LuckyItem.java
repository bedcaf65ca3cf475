// Stand-in for the lucky wheel library (rubikstudio.library, not served): one sector of the wheel.
package rubikstudio.library.model;

public class LuckyItem {
    public String text;
    public int color;
}
