# ocr_engine hands pictures to Debian's Tesseract (libtesseract-dev, libleptonica-dev).
CFLAGS_ocr_engine := -Wall -Wno-unused-parameter
LDLIBS_ocr_engine := -ltesseract -lleptonica
LDLIBS_ocr_engine += -lz
