package y0;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the letter-avatar library's colour picker (not served by a registry): hands out the
 * colours of a fixed palette in turn.
 */
public class ColorGenerator {

    public static final ColorGenerator DEFAULT_PALETTE = new ColorGenerator(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4db6ac, 0xff81c784, 0xffffb74d, 0xffa1887f));

    private final List<Integer> colors;
    private int next;

    public ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int nextColor() {
        int c = colors.get(next);
        next = (next + 1) % colors.size();
        return c;
    }
}
