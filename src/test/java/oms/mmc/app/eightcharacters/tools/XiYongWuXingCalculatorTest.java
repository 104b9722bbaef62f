package oms.mmc.app.eightcharacters.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favourable element: a strong day master is drained, a weak one is fed. Elements: 0 wood .. 4 water. */
@RunWith(RobolectricTestRunner.class)
public class XiYongWuXingCalculatorTest {

    @Test
    public void strongDayMasterGetsTheControllingElementWeakOneTheFeedingElement() {
        // 甲甲甲甲 / 子寅亥卯, born in 寅: wood everywhere, so metal (3), which no pillar holds.
        int[][] strongWood = {{0, 0, 0, 0}, {0, 2, 11, 3}};
        assertEquals(3, new XiYongWuXingCalculator(strongWood).getXiYongWuXingId());

        // 庚庚甲庚 / 申酉申酉, born in 酉: a lone 甲 among metal, so water (4), the weaker of wood and water.
        int[][] weakWood = {{6, 6, 0, 6}, {8, 9, 8, 9}};
        assertEquals(4, new XiYongWuXingCalculator(weakWood).getXiYongWuXingId());
    }
}
