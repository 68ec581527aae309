/*
 * Supplies one fixed user name and password, built once in the constructor, whenever JavaMail asks
 * this authenticator for credentials.
 */
package br.com.dravilio.email;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class DefaultAuthenticator extends Authenticator {
    private PasswordAuthentication authentication;
    
    public DefaultAuthenticator(String userName, String password) {
        authentication = new PasswordAuthentication(userName, password);
    }
    
    protected PasswordAuthentication getPasswordAuthentication() {
        return authentication;
    }
}
