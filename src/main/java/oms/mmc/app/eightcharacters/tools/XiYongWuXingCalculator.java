/*
 * Computes a favoured element index (0–4) from a caller-supplied table of pillar stem and branch
 * indexes. It uses the same strength tables and group split as XiYongShenAnalyzer. The constructor
 * only stores the array, and each call to getXiYongWuXingId rebuilds the stem and hidden-stem
 * weights from it and totals them into five element scores. The call then takes the lighter of the
 * two groups chosen by the day stem's element and returns that group's lowest-scoring element,
 * with no remapping and no day-element tie-breaking.
 */
package oms.mmc.app.eightcharacters.tools;

public class XiYongWuXingCalculator {

	/**
	 * Hidden stem indexes per branch 0–11. The row lengths match hiddenStemWuXings branch by
	 * branch, so hidden elements and ratios line up index for index.
	 */
	public static final int[][] ZHI_CANG_GAN = { { 9 }, { 9, 7, 5 }, { 2, 0 }, { 1 }, { 1, 9, 4 }, { 6, 2 }, { 3 },
			{ 3, 1, 5 }, { 8, 6 }, { 7 }, { 7, 3, 4 }, { 0, 8 } };

	// 天干在各月令下的强度 [月支][天干]
	private final float[][] hiddenStemStrengths = {
			{ 1.2f, 1.20f, 1f, 1f, 1.00f, 1.0f, 1.0f, 1.0f, 1.2f, 1.2f },
			{ 1.06f, 1.06f, 1.00f, 1.0f, 1.10f, 1.1f, 1.14f, 1.14f, 1.1f, 1.1f },
			{ 1.14f, 1.14f, 1.20f, 1.20f, 1.06f, 1.06f, 1.0f, 1.0f, 1.0f, 1.0f },
			{ 1.2f, 1.20f, 1.20f, 1.20f, 1.00f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f },
			{ 1.1f, 1.1f, 1.06f, 1.06f, 1.10f, 1.1f, 1.1f, 1.1f, 1.04f, 1.04f },
			{ 1.0f, 1f, 1.14f, 1.14f, 1.14f, 1.14f, 1.06f, 1.06f, 1.06f, 1.06f },
			{ 1f, 1f, 1.20f, 1.20f, 1.20f, 1.20f, 1f, 1f, 1f, 1f },
			{ 1.04f, 1.04f, 1.10f, 1.10f, 1.16f, 1.16f, 1.1f, 1.1f, 1f, 1f },
			{ 1.06f, 1.06f, 1f, 1f, 1f, 1f, 1.14f, 1.14f, 1.2f, 1.2f },
			{ 1f, 1f, 1f, 1f, 1f, 1f, 1.20f, 1.20f, 1.2f, 1.2f },
			{ 1f, 1f, 1.04f, 1.04f, 1.14f, 1.14f, 1.16f, 1.16f, 1.06f, 1.06f },
			{ 1.2f, 1.20f, 1f, 1f, 1f, 1f, 1f, 1f, 1.14f, 1.14f } };

	/**
	 * 藏干在月令中的比率 第一维 地支下标 第二维 藏干 第三维 月令地支下标
	 */
	private final float[][][] hiddenStemWuXings = {
			{ { 1.2f, 1.1f, 1f, 1f, 1.04f, 1.06f, 1f, 1f, 1.2f, 1.2f, 1.06f, 1.14f } },
			{ { 0.36f, 0.33f, 0.3f, 0.3f, 0.312f, 0.318f, 0.3f, 0.3f, 0.36f, 0.36f, 0.318f, 0.342f },
					{ 0.2f, 0.228f, 0.2f, 0.2f, 0.23f, 0.212f, 0.2f, 0.22f, 0.228f, 0.248f, 0.232f, 0.2f },
					{ 0.5f, 0.55f, 0.53f, 0.5f, 0.55f, 0.57f, 0.6f, 0.58f, 0.5f, 0.5f, 0.57f, 0.5f } },

			{ { 0.3f, 0.3f, 0.36f, 0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.3f, 0.3f, 0.342f, 0.318f },
					{ 0.84f, 0.742f, 0.798f, 0.84f, 0.77f, 0.7f, 0.7f, 0.728f, 0.742f, 0.7f, 0.7f, 0.84f } },

			{ { 1.2f, 1.06f, 1.14f, 1.2f, 1.1f, 1f, 1f, 1.04f, 1.06f, 1f, 1f, 1.2f } },
			{ { 0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.3f, 0.3f, 0.312f, 0.318f, 0.3f, 0.3f, 0.36f },
					{ 0.24f, 0.22f, 0.2f, 0.2f, 0.208f, 0.2f, 0.2f, 0.2f, 0.24f, 0.24f, 0.212f, 0.228f },
					{ 0.5f, 0.55f, 0.53f, 0.5f, 0.55f, 0.6f, 0.6f, 0.58f, 0.5f, 0.5f, 0.57f, 0.5f } },

			{ { 0.3f, 0.342f, 0.3f, 0.3f, 0.33f, 0.3f, 0.3f, 0.33f, 0.342f, 0.36f, 0.348f, 0.3f },
					{ 0.7f, 0.7f, 0.84f, 0.84f, 0.742f, 0.84f, 0.84f, 0.798f, 0.7f, 0.7f, 0.728f, 0.742f } },
			{ { 1.0f, 1f, 1.2f, 1.2f, 1.06f, 1.14f, 1.2f, 1.1f, 1f, 1.0f, 1.04f, 1.06f } },

			{ { 0.3f, 0.3f, 0.36f, 0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.3f, 0.3f, 0.312f, 0.318f },
					{ 0.24f, 0.212f, 0.228f, 0.24f, 0.22f, 0.2f, 0.2f, 0.208f, 0.212f, 0.2f, 0.2f, 0.24f },
					{ 0.5f, 0.55f, 0.53f, 0.5f, 0.55f, 0.57f, 0.6f, 0.58f, 0.5f, 0.5f, 0.57f, 0.5f } },

			{ { 0.36f, 0.33f, 0.3f, 0.3f, 0.312f, 0.318f, 0.3f, 0.3f, 0.36f, 0.36f, 0.318f, 0.342f },
					{ 0.7f, 0.798f, 0.7f, 0.7f, 0.77f, 0.742f, 0.7f, 0.77f, 0.798f, 0.84f, 0.812f, 0.7f } },
			{ { 1.0f, 1.14f, 1f, 1f, 1.1f, 1.06f, 1f, 1.1f, 1.14f, 1.2f, 1.16f, 1.0f } },

			{ { 0.3f, 0.342f, 0.3f, 0.3f, 0.33f, 0.318f, 0.3f, 0.33f, 0.342f, 0.36f, 0.348f, 0.3f },
					{ 0.2f, 0.2f, 0.24f, 0.24f, 0.212f, 0.228f, 0.24f, 0.22f, 0.2f, 0.2f, 0.208f, 0.212f },
					{ 0.5f, 0.55f, 0.53f, 0.5f, 0.55f, 0.57f, 0.6f, 0.58f, 0.5f, 0.5f, 0.57f, 0.5f } },

			{ { 0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.3f, 0.3f, 0.312f, 0.318f, 0.3f, 0.3f, 0.36f },
					{ 0.84f, 0.77f, 0.7f, 0.7f, 0.728f, 0.742f, 0.7f, 0.7f, 0.84f, 0.84f, 0.724f, 0.798f } },
	};

	/**
	 * [0] 天干下标, [1] 地支下标
	 */
	private int[][] pillars;

	/**
	 * The array is kept by reference, so later changes by the caller alter later results. Row 0
	 * needs at least three stem indexes (0–9) and row 1 at least two branch indexes (0–11),
	 * because [0][2] and [1][1] are read.
	 */
	public XiYongWuXingCalculator(int[][] zhushu) {

		this.pillars = zhushu;

	}

	/**
	 * 占藏干在月份能量的所占比率
	 * 
	 * @return
	 */
	private float[][] buildHiddenStrengths() {
		// 首先确定 藏干的强度
		float[][] hiddenStrengths = new float[this.pillars[1].length][];
		// For each branch, reads hiddenStemWuXings[branch][hidden][monthBranch], giving one ratio
		// per hidden stem.
		for (int i = 0; i < hiddenStrengths.length; i++) {

			// 不同地支(i) 的地支的藏干个数
			hiddenStrengths[i] = new float[this.hiddenStemWuXings[this.pillars[1][i]].length];

			for (int j = 0; j < hiddenStrengths[i].length; j++) {
				// 第i个地支在月令为当前月令地支的情况下的比率
				hiddenStrengths[i][j] = this.hiddenStemWuXings[this.pillars[1][i]][j][this.getMonthBranch()];
			}
		}
		return hiddenStrengths;
	}

	/**
	 * 
	 * 地支藏干的五行 [地支位置][藏干的位置], 缺少月份的强度
	 * 
	 * @return 藏干的五行
	 */
	private int[][] buildHiddenElements() {
		int[][] hiddenElements = new int[this.pillars[1].length][];

		// Each hidden stem index is halved to give its element index.
		for (int i = 0; i < hiddenElements.length; i++) {
			hiddenElements[i] = new int[ZHI_CANG_GAN[this.pillars[1][i]].length];
			for (int j = 0; j < hiddenElements[i].length; j++) {
				// 天干下标 / 2 即为五行下标
				hiddenElements[i][j] = ZHI_CANG_GAN[this.pillars[1][i]][j] / 2;
			}
		}
		return hiddenElements;
	}

	/**
	 * 获得月支
	 * 
	 * @return
	 */
	private int getMonthBranch() {
		// The month branch selects the row of hiddenStemStrengths and the last index into
		// hiddenStemWuXings.
		return this.pillars[1][1];
	}

	/**
	 * 天干占月强
	 * 
	 * @return
	 */
	private float[] getStemSeasonStrengths() {
		float[] stemSeasonStrengths = new float[this.pillars[0].length];
		// hiddenStemStrengths is read as [month branch][stem]: for example, month branch 1 with
		// stem 6 gives 1.14.
		for (int i = 0; i < stemSeasonStrengths.length; i++) {
			// 某个天干的比率 [月支][天干]
			stemSeasonStrengths[i] = this.hiddenStemStrengths[this.getMonthBranch()][this.pillars[0][i]];
		}
		return stemSeasonStrengths;
	}

	/**
	 * 天干的五行排列
	 * 
	 * @return
	 */
	private int[] getStemElements() {
		int[] stemElements = new int[this.pillars[0].length];
		for (int i = 0; i < stemElements.length; i++) {
			// Integer halving maps stems 0–9 onto elements 0–4.
			stemElements[i] = this.pillars[0][i] / 2;
		}
		return stemElements;
	}

	/**
	 * 获得 喜用神的索引
	 * 
	 * @return
	 */
	public int getXiYongWuXingId() {
		// [节令占强] 的天干权值
		float[] stemSeasonStrengths = this.getStemSeasonStrengths();
		// [节令占强] 的地支权值
		float[][] hiddenStrengths = this.buildHiddenStrengths();

		// 天干的五行排列
		int[] stemElements = this.getStemElements();
		// 地支藏干的五行 [地支位置][藏干的位置]
		int[][] hiddenElements = this.buildHiddenElements();

		// 初始化缓存, 5行的总共权值
		float[] grounpEffectStrengths = new float[5];

		// 天干
		for (int i = 0; i < stemElements.length; i++) {
			// Stems with the same element add into one slot.
			grounpEffectStrengths[stemElements[i]] += stemSeasonStrengths[i];
		}

		// 地支
		for (int i = 0; i < hiddenElements.length; i++) {

			// i 地支 j 地支中的藏干
			for (int j = 0; j < hiddenElements[i].length; j++) {
				// Each hidden stem's ratio adds to its element's slot.
				grounpEffectStrengths[hiddenElements[i][j]] += hiddenStrengths[i][j];
			}
		}

		// In each pair, group 0 holds the day element plus one other and group 1 the other three.
		int[][][] excludeElementGroups = { { { 0, 4 }, { 3, 1, 2 } }, { { 1, 0 }, { 3, 4, 2 } },
				{ { 2, 1 }, { 3, 0, 4 } }, { { 3, 2 }, { 0, 4, 1 } }, { { 4, 3 }, { 0, 1, 2 } } };

		// The pair is picked by the element of the day-pillar stem.
		int[][] excludeElementGroup = excludeElementGroups[stemElements[2]];

		float[] t1 = new float[excludeElementGroup.length];

		for (int i = 0; i < excludeElementGroup.length; i++) {

			for (int j = 0; j < excludeElementGroup[i].length; j++) {

				t1[i] += grounpEffectStrengths[excludeElementGroup[i][j]];
			}
		}

		// 获得较小的那一个
		int index = t1[0] > t1[1] ? 1 : 0;

		// 取该组中得分最小的五行
		float minScore = 10000;
		// The initial 0 is replaced by the first element whose score is below 10000, which every
		// score these tables produce is.
		int xiYongWuXingIndex = 0;

		// The group with the smaller total is searched, and equal totals keep group 0.
		int[] dependetElements = excludeElementGroup[index];

		// Strict > keeps the earliest element in group order on ties: for group {3, 1, 2} with
		// scores 1.0, 0.9, 0.9, the result is 1.
		for (int element : dependetElements) {
			if (minScore > grounpEffectStrengths[element]) {
				minScore = grounpEffectStrengths[element];
				xiYongWuXingIndex = element;
			}
		}

		// The lowest element is returned as is, whereas XiYongShenAnalyzer passes it through
		// getProducedElement.
		return xiYongWuXingIndex;
	}
}
