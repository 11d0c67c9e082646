package garvidor.company.agaahimaali.Component;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Number_Formater_Aln {

    // "1500000" or "1,500,000" to "1,500,000"; text that is not a number is returned as it is.
    public static String GetMoneyFormat(String number) {
        return format(number, "#,##0.##");
    }

    // A plain number with at most two decimals, e.g. "12.3456" to "12.35".
    public static String GetMoneyFormatWithoutComma(String number) {
        return format(number, "0.##");
    }

    private static String format(String number, String pattern) {
        try {
            BigDecimal value = new BigDecimal(number.replace(",", "").trim());
            return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }
}
