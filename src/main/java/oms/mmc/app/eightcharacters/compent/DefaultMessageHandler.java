/*
 * Subclass of BaZiPayFragment that adds nothing and inherits all its behaviour unchanged.
 */
package oms.mmc.app.eightcharacters.compent;

public class DefaultMessageHandler extends BaZiPayFragment {
}
