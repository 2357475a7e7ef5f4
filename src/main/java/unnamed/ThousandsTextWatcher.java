/*
 * Reformats an EditText after each edit so its integer part shows a comma every three digits and
 * the cursor sits at the end. afterTextChanged removes itself before editing and adds itself back
 * afterward, so its own setText calls do not fire it again. formatThousands does the grouping;
 * stripSeparators removes the commas to recover a plain number string.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

public class ThousandsTextWatcher implements TextWatcher
{
    EditText    editText;

    public ThousandsTextWatcher( EditText editText ) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged( Editable editable ) {
        try {
            editText.removeTextChangedListener( this );

            String value = editText.getText().toString();

            if (value != null && !value.equals("")) {
                // A leading dot is replaced by "0.", e.g. a lone "." becomes "0.".
                if(value.startsWith(".")) {
                    editText.setText("0.");
                }
                // A leading zero not followed by a dot empties the field, e.g. "05" leaves it
                // blank.
                if(value.startsWith("0") && !value.startsWith("0.")){
                    editText.setText("");

                }
                // Old commas are removed before regrouping, e.g. "1,2345" becomes "12345" and then
                // "12,345".
                String str = editText.getText().toString().replaceAll( ",", "" );

                if (!value.equals(""))
                    editText.setText(formatThousands( str ));

                // Puts the cursor at the end of the reformatted text.
                editText.setSelection(editText.getText().toString().length());
            }
            editText.addTextChangedListener( this );

        } catch (Exception ex) {
            ex.printStackTrace();
            // Adding the listener back here keeps formatting active after a failed pass, e.g. when
            // an emptied field sends an empty string to formatThousands.
            editText.addTextChangedListener( this );
        }
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count ) {

    }

    /**
     * Splits at dots into an integer part and the first fraction part, then walks the integer part
     * from its last digit and puts a comma before each group of three: "1234567.89" gives
     * "1,234,567.89". "123." has one token, so its trailing dot is set aside and added back,
     * giving "123.". The input must not be empty.
     */
    public static String formatThousands( String s ) {
        StringTokenizer tokenizer = new StringTokenizer( s, "." );
        String back = s;
        String last = "";
        if ( tokenizer.countTokens() > 1 ) {
            back = tokenizer.nextToken();
            last = tokenizer.nextToken();
        }
        s = "";
        int iStart = back.length() - 1;
        if ( back.charAt( back.length() - 1 ) == '.' ) {
            iStart--;
            s = ".";
        }
        int i = 0;
        while ( iStart >= 0 ) {
            if ( i == 3 ) {
                i = 0;
                s = "," + s;
            }
            s = back.charAt( iStart ) + s;

            iStart--;
            i++;
        }
        if ( last.length() > 0 )
            s += "." + last;
        return s;
    }

    /**
     * Reverses the grouping to read the value back, e.g. "1,234.5" gives "1234.5".
     */
    public static String stripSeparators( String s ) {
        return s.contains(",") ? s.replace(",","") : s;
    }
}
