package gnnt.MEBS.TransactionManagement.zhyh;

public class Constants {
    /** Title of the trade modules' loading dialog; set at launch from the string resources. */
    public static String LOAD_TITLE;
}
