/*
 * Declares a single no-argument sayHello operation, which MySessionBean implements directly.
 */
package org.jboss.as.quickstarts.ejb;

public interface MySession {

 public void sayHello();

}
