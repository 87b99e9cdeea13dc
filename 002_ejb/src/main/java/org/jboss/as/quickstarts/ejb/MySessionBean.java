/*
 * Stateless session bean whose remote view is MySessionRemote; its sayHello prints a fixed line to
 * standard output.
 */
package org.jboss.as.quickstarts.ejb;

import javax.ejb.Remote;
import javax.ejb.Stateless;

@Stateless
@Remote(MySessionRemote.class)
public class MySessionBean implements MySession {
    @Override
    public void sayHello() {
        System.out.println("*** hello from slsb");
    }
}
