package com.game.difference.image.find.clean.data.repository.search;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.game.difference.image.find.clean.data.repository.search.processing.PointFinder;
import com.game.difference.image.find.clean.data.repository.search.model.PointList;
import com.game.difference.image.find.clean.level.PointDifference;

// Определялка различий двух изображений

public class DifferenceFinder {

    // Массив различающихся элементов изображений
    private PointList cellRecorder;

    // Массив отделенных областей различия двух изображений
    private PointDifference[] cells;

    private PointFinder cellGrouper;

    public DifferenceFinder() {
        cellRecorder = new PointList();
    }

    // Вычисляет отличающиеся пиксели двух изображений и отделенные группы
    // из таких пикселей
    public Bitmap findDifferences(Bitmap img1, Bitmap img2) {

        // Per-channel differences between the two pixels. They can be negative until Math.abs is
        // applied.
        int rgb1, rgb2, depthR, depthG, depthB;

        // Подсвеченные узлы изображения
        Bitmap highlightImg = Bitmap.createBitmap(
                img1.getWidth(), img1.getHeight(), Bitmap.Config.ARGB_8888);

        // Если оба изображения не заданы, то возвращается null
        if ( (img1 == null) & (img2 == null) ) return null;


        // Формирование пикселей подсвеченного изображения
        for (int width=0; width< img1.getWidth(); width++) {
            // Both bitmaps are read at the same coordinates, so img2 must be at least as wide and
            // tall as img1.
            for (int height=0; height< img1.getHeight(); height++) {

                // Вычисляем цвет пикселя 1 картинки и его компоненты
                rgb1 = img1.getPixel(width, height);
                depthR = Color.red(rgb1); 			// red
                depthB = Color.blue(rgb1); 			// blue
                depthG = Color.green(rgb1); 		// green

                // Вычисляем цвет пикселя 2 картинки и его компоненты
                rgb2 = img2.getPixel(width, height);
                depthR -= Color.red(rgb2); 			// red
                depthB -= Color.blue(rgb2); 		// blue
                depthG -= Color.green(rgb2); 		// green

                // Вычисляем разность цветов двух изображений
                int depth = (Math.abs(depthR) + Math.abs(depthB) + Math.abs(depthG));
                // A pixel differs when the summed absolute channel differences exceed 10. For
                // example, (12,0,0) against (0,0,0) sums to 12 and is marked red, while (5,3,2)
                // against black sums to 10 and is kept.
                if (depth <= 10) {
                    highlightImg.setPixel(width, height, img1.getPixel(width, height));
                } else {
                    highlightImg.setPixel(width, height, Color.RED);
                    // cellRecorder is created only in the constructor, so points pile up across
                    // calls. Use one instance per image pair.
                    cellRecorder.add(width, height); // Подсчитываем все различия на изображении
                }
            }
        }

        System.out.println("***********************pixel array size: " +
                cellRecorder.getPoints().size());
        // Формирование отдельных различающихся областей после подсчета
        // различающихся пикселей двух изображений
        cellGrouper = new PointFinder(cellRecorder.getPoints());
        // Groups the differing pixels into separate regions. getCells returns null until this has
        // run once.
        cells = cellGrouper.findPoints();

        return highlightImg;
    }

    public PointDifference[] getCells(){
        return cells;
    }
}
