/*
 * Remote business view named by MySessionBean; clients invoke sayHello through it.
 */
package org.jboss.as.quickstarts.ejb;

public interface MySessionRemote {

    public void sayHello();
}
