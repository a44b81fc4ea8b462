package com.cyvirix.analytics.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase para mantener el historial de navegación de la app y reportarlos a las métricas
 *
 * Al iniciar cualquier actividad se puede agregar un item al stack llamando a la funcion {@link #addItem(String)}
 * que debe ir en onCreate, y llamar a la función {@link #reportItem(String)} en el onResume
 * Al terminar una actividad se debe llamar a la función {@link #removeItem(String)}
 *
 */
public class NavigationBackSatck {
    //Singleton
    private static NavigationBackSatck ourInstance = new NavigationBackSatck();
    //List con el contenido del backStack
    private static List<String> stack;
    //Navegacion actual, utilizada para evitar repetir el mismo reporte
    private static String backStackActual;

    public static NavigationBackSatck getInstance() {
        return ourInstance;
    }

    /**
     * The list is static but created here. Calling any static method loads the class, and that
     * builds ourInstance and the list, so getInstance() is not needed first.
     */
    private NavigationBackSatck() {
        stack = new ArrayList<String>();
    }

    /**
     * Funcion para agregar un item al stack de navegacion
     * @param item Nombre del elemento que se agregará al stack
     */
    public static void addItem(String item) {
        // A name already in the stack is ignored and nothing is reported. With [Home, News],
        // addItem("Video") reports "Home.News.Video".
        if (!stack.contains(item)) {
            stack.add(item);
            StringBuilder navegacionCadena = new StringBuilder();
            for (String entry : stack) {
                navegacionCadena.append(entry);
                navegacionCadena.append(".");
            }

            //Eliminar el ultimo caracter
            navegacionCadena.deleteCharAt(navegacionCadena.length() - 1);
            String backStack = navegacionCadena.toString();
            // Same path as the last report is not sent again. For example, reportItem("Video") and
            // then addItem("Video") on [Home, News] report once.
            if (!backStack.equals(backStackActual)) {
                AnalyticsHelper.sendMessage(backStack);
                Log.i("Analytics", "View: " + backStack);
                backStackActual = backStack;
            }
        }
    }

    /**
     * Esta funcion agrega un elemento al stack, pero no lo incluye en la navegacion permanente
     * @param item elemento que se agregará al stack de navegacion para lanzar el mensaje de navegacion
     */
    public static void reportItem(String item) {
        // The item is not stored. With [Home, News], reportItem("Detail") reports
        // "Home.News.Detail". With an empty stack it reports just "Detail".
        StringBuilder navegacionCadena = new StringBuilder();
        for (String entry : stack) {
            navegacionCadena.append(entry);
            navegacionCadena.append(".");
        }

        navegacionCadena.append(item);
        String backStack = navegacionCadena.toString();
        if (!backStack.equals(backStackActual)) {
            AnalyticsHelper.sendMessage(backStack);
            Log.i("Analytics", "View: " + backStack);
            backStackActual = backStack;
        }

    }

    /**
     * Eliminar un elemento del stack
     * @param item nombre del elemento a eliminar
     */
    public static void removeItem(String item) {

        if (!stack.isEmpty()) {
            String ultimo = stack.get(stack.size() - 1);

            // Only the top entry can be removed. Any other name leaves the stack unchanged.
            if (ultimo.equals(item)) {

                stack.remove(item);

                StringBuilder navegacionCadena = new StringBuilder();
                for (String entry : stack) {

                    // Empty names are left out of the rebuilt path.
                    if (!entry.isEmpty()) {
                        navegacionCadena.append(entry);
                        navegacionCadena.append(".");
                    }
                }

                // Removing the only entry reports nothing and clears backStackActual. So after
                // removing "Home" from [Home], addItem("Home") is reported again.
                if (navegacionCadena.length() == 0) {
                    backStackActual = null;
                } else {
                    navegacionCadena.deleteCharAt(navegacionCadena.length() - 1);

                    String backStack = navegacionCadena.toString();
                    if (!backStack.equals(backStackActual)) {
                        AnalyticsHelper.sendMessage(backStack);
                        Log.i("Analytics", "View: " + backStack);
                        backStackActual = backStack;
                    }
                }

            }
        }
    }
}
