package lt.bratero.fieldsareameasure.share;

import java.io.FileWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lt.bratero.fieldsareameasure.App;
import lt.bratero.fieldsareameasure.models.MeasureListModel;

public class ShareHelper {


    /**
     * Uploads a kml file to the server and shares the obtained link
     * @param shareModels - coordinates that is used to create KML
     */
    public static void sendLinkToMap(List<ShareModel> shareModels){
        Date dNow = new Date( );
        SimpleDateFormat ft = new SimpleDateFormat ("ddMMyy-hhmmss");
        SecureRandom random = new SecureRandom();
        String fileName;

        fileName = ft.format(dNow)+ Integer.toString(random.nextInt(9))
                + new BigInteger(128, random).toString()+".kml";

        new AsyncUploadToServer(App.getContext(), shareModels).execute(fileName);
    }

    /**
     * Save KML text to the given location
     * @param fileLocation - file location
     * @param kml - kml content
     */
    public static boolean saveKML(String fileLocation, String kml){
        boolean result;
        try {
            Writer out = new FileWriter(fileLocation);
            try {
                out.write(kml);
                out.flush();
            } finally {
                out.close();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    /**
     * Converts measure list items to share models
     * @param measureListItems list to convert
     * @return converted list
     */
    public static List<ShareModel> measureListItemToShareItem(List<MeasureListModel> measureListItems){
        List<ShareModel> list = new ArrayList<>();
        for(MeasureListModel item : measureListItems){
            list.add(item.getShareModel());
        }
        return list;
    }


    /**
     * Method that generates file name by current date
     * @return String file name
     */
    public static String generateName(){
        return "GFAM-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(Calendar.getInstance().getTime());
    }
}
