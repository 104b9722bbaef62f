package oms.mmc.numerology;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 二十四节气时刻。
 *
 * <p>A term is the moment the Sun's apparent geocentric longitude reaches 285° + 15° × index
 * (index 0 = 小寒 at 285°, 2 = 立春 at 315°, 5 = 春分 at 0°, 23 = 冬至 at 270°). The Sun's position
 * comes from the abridged VSOP87 series for the Earth published in J. Meeus, <i>Astronomical
 * Algorithms</i> (2nd ed., ch. 25, 32 and appendix III), with the FK5 correction, the main
 * nutation terms and the annual aberration; dynamical time is turned into universal time with
 * the Espenak–Meeus ΔT polynomials. The result is good to well under a minute over 1900–2100,
 * which is how the public calendar states the terms (Beijing time, UTC+8).
 */
final class SolarTerms {

    /** Beijing time, the time of the Chinese calendar */
    static final long BEIJING_OFFSET_MILLIS = 8L * 3600L * 1000L;

    private static final double J2000 = 2451545.0;
    /** Julian day of 1970-01-01T00:00Z */
    private static final double JD_UNIX_EPOCH = 2440587.5;
    private static final double DAY_MILLIS = 86400000.0;
    private static final double TROPICAL_YEAR = 365.2422;

    private static final Map<Integer, long[]> CACHE = new HashMap<Integer, long[]>();

    // Earth heliocentric longitude, abridged VSOP87 (A, B, C): A cos(B + C tau), A in 1e-8 rad.
    private static final double[][] L0 = {
            {175347046, 0, 0}, {3341656, 4.6692568, 6283.07585}, {34894, 4.6261, 12566.1517},
            {3497, 2.7441, 5753.3849}, {3418, 2.8289, 3.5231}, {3136, 3.6277, 77713.7715},
            {2676, 4.4181, 7860.4194}, {2343, 6.1352, 3930.2097}, {1324, 0.7425, 11506.7698},
            {1273, 2.0371, 529.691}, {1199, 1.1096, 1577.3435}, {990, 5.233, 5884.927},
            {902, 2.045, 26.298}, {857, 3.508, 398.149}, {780, 1.179, 5223.694},
            {753, 2.533, 5507.553}, {505, 4.583, 18849.228}, {492, 4.205, 775.523},
            {357, 2.92, 0.067}, {317, 5.849, 11790.629}, {284, 1.899, 796.298},
            {271, 0.315, 10977.079}, {243, 0.345, 5486.778}, {206, 4.806, 2544.314},
            {205, 1.869, 5573.143}, {202, 2.458, 6069.777}, {156, 0.833, 213.299},
            {132, 3.411, 2942.463}, {126, 1.083, 20.775}, {115, 0.645, 0.98},
            {103, 0.636, 4694.003}, {102, 0.976, 15720.839}, {102, 4.267, 7.114},
            {99, 6.21, 2146.17}, {98, 0.68, 155.42}, {86, 5.98, 161000.69},
            {85, 1.3, 6275.96}, {85, 3.67, 71430.7}, {80, 1.81, 17260.15},
            {79, 3.04, 12036.46}, {75, 1.76, 5088.63}, {74, 3.5, 3154.69},
            {74, 4.68, 801.82}, {70, 0.83, 9437.76}, {62, 3.98, 8827.39},
            {61, 1.82, 7084.9}, {57, 2.78, 6286.6}, {56, 4.39, 14143.5},
            {56, 3.47, 6279.55}, {52, 0.19, 12139.55}, {52, 1.33, 1748.02},
            {51, 0.28, 5856.48}, {49, 0.49, 1194.45}, {41, 5.37, 8429.24},
            {41, 2.4, 19651.05}, {39, 6.17, 10447.39}, {37, 6.04, 10213.29},
            {37, 2.57, 1059.38}, {36, 1.71, 2352.87}, {36, 1.78, 6812.77},
            {33, 0.59, 17789.85}, {30, 0.44, 83996.85}, {30, 2.74, 1349.87},
            {25, 3.16, 4690.48}};
    private static final double[][] L1 = {
            {628331966747.0, 0, 0}, {206059, 2.678235, 6283.07585}, {4303, 2.6351, 12566.1517},
            {425, 1.59, 3.523}, {119, 5.796, 26.298}, {109, 2.966, 1577.344},
            {93, 2.59, 18849.23}, {72, 1.14, 529.69}, {68, 1.87, 398.15},
            {67, 4.41, 5507.55}, {59, 2.89, 5223.69}, {56, 2.17, 155.42},
            {45, 0.4, 796.3}, {36, 0.47, 775.52}, {29, 2.65, 7.11},
            {21, 5.34, 0.98}, {19, 1.85, 5486.78}, {19, 4.97, 213.3},
            {17, 2.99, 6275.96}, {16, 0.03, 2544.31}, {16, 1.43, 2146.17},
            {15, 1.21, 10977.08}, {12, 2.83, 1748.02}, {12, 3.26, 5088.63},
            {12, 5.27, 1194.45}, {12, 2.08, 4694.0}, {11, 0.77, 553.57},
            {10, 1.3, 6286.6}, {10, 4.24, 1349.87}, {9, 2.7, 242.73},
            {9, 5.64, 951.72}, {8, 5.3, 2352.87}, {6, 2.65, 9437.76},
            {6, 4.67, 4690.48}};
    private static final double[][] L2 = {
            {52919, 0, 0}, {8720, 1.0721, 6283.0758}, {309, 0.867, 12566.152},
            {27, 0.05, 3.52}, {16, 5.19, 26.3}, {16, 3.68, 155.42},
            {10, 0.76, 18849.23}, {9, 2.06, 77713.77}, {7, 0.83, 775.52},
            {5, 4.66, 1577.34}, {4, 1.03, 7.11}, {4, 3.44, 5573.14},
            {3, 5.14, 796.3}, {3, 6.05, 5507.55}, {3, 1.19, 242.73},
            {3, 6.12, 529.69}, {3, 0.31, 398.15}, {3, 2.28, 553.57},
            {2, 4.38, 5223.69}, {2, 3.75, 0.98}};
    private static final double[][] L3 = {
            {289, 5.844, 6283.076}, {35, 0, 0}, {17, 5.49, 12566.15},
            {3, 5.2, 155.42}, {1, 4.72, 3.52}, {1, 5.3, 18849.23},
            {1, 5.97, 242.73}};
    private static final double[][] L4 = {
            {114, 3.142, 0}, {8, 4.13, 6283.08}, {1, 3.84, 12566.15}};
    private static final double[][] L5 = {
            {1, 3.14, 0}};

    // Earth radius vector, main terms (AU, A in 1e-8).
    private static final double[][] R0 = {
            {100013989, 0, 0}, {1670700, 3.0984635, 6283.07585}, {13956, 3.05525, 12566.1517},
            {3084, 5.1985, 77713.7715}, {1628, 1.1739, 5753.3849}, {1576, 2.8469, 7860.4194},
            {925, 5.453, 11506.77}, {542, 4.564, 3930.21}, {472, 3.661, 5884.927},
            {346, 0.964, 5507.553}, {329, 5.9, 5223.694}, {307, 0.299, 5573.143},
            {243, 4.273, 11790.629}, {212, 5.847, 1577.344}, {186, 5.022, 10977.079},
            {175, 3.012, 18849.228}, {110, 5.055, 5486.778}};
    private static final double[][] R1 = {
            {103019, 1.10749, 6283.07585}, {1721, 1.0644, 12566.1517}, {702, 3.142, 0},
            {32, 1.02, 18849.23}, {31, 2.84, 5507.55}, {25, 1.32, 5223.69}};
    private static final double[][] R2 = {
            {4359, 5.7846, 6283.0758}, {124, 5.579, 12566.152}};

    private SolarTerms() {
    }

    /**
     * 公历 year 年第 index 个节气的时刻（UTC 毫秒）。index 0 = 小寒 ... 23 = 冬至，都在该公历年内。
     */
    static long termTime(int year, int index) {
        if (index < 0 || index > 23) {
            throw new IllegalArgumentException("solar term index must be 0..23: " + index);
        }
        long[] terms;
        synchronized (CACHE) {
            terms = CACHE.get(year);
        }
        if (terms == null) {
            terms = new long[24];
            for (int i = 0; i < 24; i++) {
                terms[i] = computeTermTime(year, i);
            }
            synchronized (CACHE) {
                CACHE.put(year, terms);
            }
        }
        return terms[index];
    }

    /** UTC 毫秒换成北京时间的年月日时分秒，放进默认时区的 Calendar */
    static Calendar toCalendar(long utcMillis) {
        Calendar beijing = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        beijing.setTimeInMillis(utcMillis);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(beijing.get(Calendar.YEAR), beijing.get(Calendar.MONTH), beijing.get(Calendar.DAY_OF_MONTH),
                beijing.get(Calendar.HOUR_OF_DAY), beijing.get(Calendar.MINUTE), beijing.get(Calendar.SECOND));
        return local;
    }

    private static long computeTermTime(int year, int index) {
        double target = 285.0 + 15.0 * index;
        // Rough start: 小寒 falls on about January 5.6, the terms then follow every 15.2 days.
        double jd = julianDay(year, 1, 5.6) + index * (TROPICAL_YEAR / 24.0);
        for (int i = 0; i < 20; i++) {
            double jde = jd + deltaT(year + (index + 0.5) / 24.0) / 86400.0;
            double diff = normalize180(target - apparentLongitude(jde));
            jd += diff * TROPICAL_YEAR / 360.0;
            if (Math.abs(diff) < 1e-7) {
                break;
            }
        }
        return Math.round((jd - JD_UNIX_EPOCH) * DAY_MILLIS);
    }

    /** Apparent geocentric longitude of the Sun, degrees, for a Julian Ephemeris Day. */
    static double apparentLongitude(double jde) {
        double tau = (jde - J2000) / 365250.0;
        double l = series(L0, tau) + tau * (series(L1, tau) + tau * (series(L2, tau)
                + tau * (series(L3, tau) + tau * (series(L4, tau) + tau * series(L5, tau)))));
        l = l / 1e8;
        double r = (series(R0, tau) + tau * (series(R1, tau) + tau * series(R2, tau))) / 1e8;
        double sun = Math.toDegrees(l) + 180.0;
        double t = tau * 10.0;
        // FK5
        sun -= 0.09033 / 3600.0;
        // nutation in longitude, main terms
        double omega = Math.toRadians(125.04452 - 1934.136261 * t);
        double lSun = Math.toRadians(280.4665 + 36000.7698 * t);
        double lMoon = Math.toRadians(218.3165 + 481267.8813 * t);
        double dPsi = -17.20 * Math.sin(omega) - 1.32 * Math.sin(2 * lSun) - 0.23 * Math.sin(2 * lMoon)
                + 0.21 * Math.sin(2 * omega);
        sun += dPsi / 3600.0;
        // annual aberration
        sun -= 20.4898 / 3600.0 / r;
        return normalize360(sun);
    }

    private static double series(double[][] terms, double tau) {
        double sum = 0;
        for (double[] term : terms) {
            sum += term[0] * Math.cos(term[1] + term[2] * tau);
        }
        return sum;
    }

    /** Julian day of a Gregorian date at 0h UT (day may carry a fraction) */
    static double julianDay(int year, int month, double day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** ΔT = TT - UT in seconds (Espenak and Meeus polynomials), y = decimal year */
    static double deltaT(double y) {
        double t;
        if (y < 1860) {
            t = y - 1800;
            return 13.72 - 0.332447 * t + 0.0068612 * t * t + 0.0041116 * t * t * t - 0.00037436 * Math.pow(t, 4)
                    + 0.0000121272 * Math.pow(t, 5) - 0.0000001699 * Math.pow(t, 6) + 0.000000000875 * Math.pow(t, 7);
        } else if (y < 1900) {
            t = y - 1860;
            return 7.62 + 0.5737 * t - 0.251754 * t * t + 0.01680668 * t * t * t - 0.0004473624 * Math.pow(t, 4)
                    + Math.pow(t, 5) / 233174;
        } else if (y < 1920) {
            t = y - 1900;
            return -2.79 + 1.494119 * t - 0.0598939 * t * t + 0.0061966 * t * t * t - 0.000197 * Math.pow(t, 4);
        } else if (y < 1941) {
            t = y - 1920;
            return 21.20 + 0.84493 * t - 0.076100 * t * t + 0.0020936 * t * t * t;
        } else if (y < 1961) {
            t = y - 1950;
            return 29.07 + 0.407 * t - t * t / 233 + t * t * t / 2547;
        } else if (y < 1986) {
            t = y - 1975;
            return 45.45 + 1.067 * t - t * t / 260 - t * t * t / 718;
        } else if (y < 2005) {
            t = y - 2000;
            return 63.86 + 0.3345 * t - 0.060374 * t * t + 0.0017275 * t * t * t + 0.000651814 * Math.pow(t, 4)
                    + 0.00002373599 * Math.pow(t, 5);
        } else if (y < 2050) {
            t = y - 2000;
            return 62.92 + 0.32217 * t + 0.005589 * t * t;
        } else if (y < 2150) {
            double u = (y - 1820) / 100;
            return -20 + 32 * u * u - 0.5628 * (2150 - y);
        }
        double u = (y - 1820) / 100;
        return -20 + 32 * u * u;
    }

    private static double normalize360(double deg) {
        deg %= 360.0;
        return deg < 0 ? deg + 360.0 : deg;
    }

    private static double normalize180(double deg) {
        deg = normalize360(deg);
        return deg > 180.0 ? deg - 360.0 : deg;
    }
}
