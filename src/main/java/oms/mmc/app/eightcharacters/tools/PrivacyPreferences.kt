/*
 * Stores whether the user agreed to the privacy terms via BaziStore's getData/saveData, reading
 * false until saved.
 */
package oms.mmc.app.eightcharacters.tools

class PrivacyPreferences : BaziStore() {

    companion object{
        const val IS_AGREE_PRIVACY = "IS_AGREE_PRIVACY";
        @JvmStatic
        val instance = PrivacyPreferences()
    }

    public fun getIsAgreePrivacy():Boolean{
         return getData(IS_AGREE_PRIVACY, false);
    }

    public fun saveIsAgreePrivacy(agree:Boolean){
        saveData(IS_AGREE_PRIVACY, agree);
    }

}
