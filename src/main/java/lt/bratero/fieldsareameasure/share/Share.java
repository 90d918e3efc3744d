package lt.bratero.fieldsareameasure.share;

import java.util.List;

/**
 * Single point class to share measure
 */

public class Share {

    /**
     * Share selected measure
     */
    public static void shareMeasure(ShareModel shareModel, List<ShareModel> shareModelList){
        ShareHelper.sendLinkToMap(shareModelList); // sends kml link instead of actual file
    }
}
