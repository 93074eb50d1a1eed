/*
 * A checked exception that carries a ResultCode and an optional map of string arguments for
 * callers to read. The detail message given to the superclass is always empty, so getMessage
 * formats an empty pattern with the code's format arguments, and toString puts the code in
 * brackets before that result.
 */
package tid.sktelecom.ssolib.error;

import java.text.MessageFormat;
import java.util.HashMap;

import tid.sktelecom.ssolib.core.ResultCode;

public class SsoException extends Exception {
    private ResultCode error;
    private HashMap<String, String> args;

    public SsoException(ResultCode error) {
        super("");
        this.error = error;
    }
    
    public SsoException(ResultCode error, HashMap<String,String> args) {
        this(error);
        this.args = args;
    }
    
    public ResultCode getError() {
        return error;
    }

    public HashMap<String,String> getArgs() { return args; }

    @Override
    public String getMessage() {
        // Without a ResultCode, the empty superclass message is returned unformatted.
        if (error == null) return super.getMessage();
        String msgpattern = super.getMessage();
        String msg = MessageFormat.format(msgpattern, error.getFormatArgs());
        return msg;
    }

    @Override
    public String toString() {
        String name = getClass().getName();
        String msg = getLocalizedMessage();
        // getLocalizedMessage defaults to getMessage, which returns a non-null string here, so the
        // output is the class name, the code in brackets and the formatted message.
        return (msg != null) ? name + ": [" + error.getCode() + "] " + msg : name 
                + ": [" + error.getFormatArgs() + "]";
    }
}
