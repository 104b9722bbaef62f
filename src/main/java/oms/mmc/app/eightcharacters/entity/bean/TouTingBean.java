package oms.mmc.app.eightcharacters.entity.bean;

/**
 * 助手头条（{@link oms.mmc.app.eightcharacters.contact.BaziApi#getToutingList}）的结果。No current
 * code reads its fields, so it declares none; Gson ignores the keys of the reply.
 */
public class TouTingBean {
}
