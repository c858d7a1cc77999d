/*
 * Two display choices: numeric data or an image.
 */
package cem.wuhao.hcho;

public enum ShowMode {
    data,image
}
